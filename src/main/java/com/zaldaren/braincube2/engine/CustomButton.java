package com.zaldaren.braincube2.engine;

import com.zaldaren.braincube2.component.Field;

import javax.microedition.lcdui.Graphics;

/**
 * An image button. A press inside shows the on image, and a release inside after that press calls
 * touchAction. The touch area is the off image's size at construction.
 */
public class CustomButton extends Field {
	private Bitmap offImage;
	private Bitmap onImage;
	private boolean isEnabled = true;
	private boolean isVisible = true;

	/**
	 * The last two arguments are not used; every caller passes null.
	 */
	public CustomButton(Bitmap offImage, Bitmap onImage, Object unused1, Object unused2) {
		this(offImage, onImage, unused1);
	}

	public CustomButton(Bitmap offImage, Bitmap onImage, Object unused) {
		this.offImage = offImage;
		this.onImage = onImage;
		width = offImage.getWidth();
		height = offImage.getHeight();
	}

	public void setOnImage(Bitmap onImage) {
		this.onImage = onImage;
		repaint();
	}

	public void setOffImage(Bitmap offImage) {
		this.offImage = offImage;
		repaint();
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
		repaint();
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public void onPaint(Graphics g) {
		if (isVisible) {
			(status == PRESSED ? onImage : offImage).draw(g, left, top);
		}
	}

	/**
	 * While hidden or disabled only a release is taken, and it just clears a press begun before.
	 */
	public boolean touchEvent(int touchEventType, int eventX, int eventY) {
		boolean inside = eventX >= left && eventX <= left + width && eventY >= top && eventY <= top + height;
		if (touchEventType == TOUCH_DOWN) {
			if (!inside || !isVisible || !isEnabled) {
				return false;
			}
			status = PRESSED;
			repaint();
		} else if (touchEventType == TOUCH_UP && status == PRESSED) {
			status = NORMAL;
			repaint();
			if (inside && isVisible && isEnabled) {
				touchAction();
			}
		}
		return inside;
	}
}
