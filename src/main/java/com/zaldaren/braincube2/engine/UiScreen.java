/*
 * A screen that owns a growable list of Field objects and paints them in insertion order. It turns
 * each pointer press, release and drag into a Field touch type and sends it to every field,
 * leaving hit-testing to the fields themselves.
 */
package com.zaldaren.braincube2.engine;

import com.zaldaren.braincube2.component.Field;

import javax.microedition.lcdui.Graphics;

public class UiScreen extends Screen {
	protected int state;
	private static final int DEFAULT_COUNT = 5;
	private Field[] objects;
	private int objectsCount = 0;

	public UiScreen() {
		objects = new Field[DEFAULT_COUNT];
		objectsCount = 0;
	}

	public void add(Field field, int left, int top) {
		// Grows by DEFAULT_COUNT when full, as in CustomManager: adding a sixth field copies five
		// into an array of ten.
		if (objectsCount == objects.length) {
			Field[] tmp = new Field[objectsCount + DEFAULT_COUNT];
			System.arraycopy(objects, 0, tmp, 0, objectsCount);
			objects = tmp;
		}
		objects[objectsCount++] = field;
		field.setPosition(left, top);
	}

	public void touchEvent(int touchEventType, int eventX, int eventY) {
		for (int i = 0; i < objectsCount; i++) {
			objects[i].touchEvent(touchEventType, eventX, eventY);
		}
	}

	public void onPaint(Graphics g) {
		for (int i = 0; i < objectsCount; i++) {
			objects[i].onPaint(g);
		}
	}

	protected void onPointerPressed(int x, int y) {
		touchEvent(Field.TOUCH_DOWN, x, y);
	}

	protected void onPointerReleased(int x, int y) {
		touchEvent(Field.TOUCH_UP, x, y);
	}

	protected void onPointerDragged(int x, int y) {
		touchEvent(Field.TOUCH_MOVE, x, y);
	}

	public void pause(){
		
	}

	public void resume(){
		
	}
}
