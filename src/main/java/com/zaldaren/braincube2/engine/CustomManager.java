/*
 * Keeps an ordered, growable list of Field objects, positions each one as it is added, and
 * forwards every touch and paint call to all of them in insertion order, so fields added later
 * paint over earlier ones.
 */
package com.zaldaren.braincube2.engine;

import com.zaldaren.braincube2.component.Field;

import javax.microedition.lcdui.Graphics;

public class CustomManager {
	private static final int DEFAULT_COUNT = 5;
	private Field[] objects;
	private int objectsCount = 0;

	public CustomManager() {
		objects = new Field[DEFAULT_COUNT];
		objectsCount = 0;
	}

	public void add(Field field, int left, int top) {
		// Capacity grows by DEFAULT_COUNT when full: the sixth add copies five fields into a new
		// array of ten.
		if (objectsCount == objects.length) {
			Field[] tmp = new Field[objectsCount + DEFAULT_COUNT];
			System.arraycopy(objects, 0, tmp, 0, objectsCount);
			objects = tmp;
		}
		objects[objectsCount++] = field;
		field.setPosition(left, top);
	}

	public boolean touchEvent(int touchEventType, int eventX, int eventY) {
		for (int i = 0; i < objectsCount; i++) {
			objects[i].touchEvent(touchEventType, eventX, eventY);
		}

		// Always reports the event as handled, whatever the fields did with it.
		return true;
	}
	
	public void onPaint(Graphics g) {
		for (int i = 0; i < objectsCount; i++) {
			objects[i].onPaint(g);
		}
	}

	public void execute(int code) {
	}

	public void arrangeChild() {
	}
}
