/*
 * Draws a one-line text label centred across the field and fires touchAction when a press that
 * began on it is released on it. Touch type 2 inside the bounds sets status to 1 and repaints in
 * the focused color. Touch type 1 resets status to 0, and calls touchAction first only if the
 * release lands inside while status is 1. Subclasses override touchAction to respond.
 */
package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.component.Field;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CustomButtonField extends Field {

	private String label;

	private int horizontalPadding = 5;

	private int verticalPadding = 5;

	private Font font;

	private boolean isEnabled = true;

	private boolean isVisible = true;

	private int textColorUnfocused;

	private int textColorFocused;

	public CustomButtonField(String label, int textColorUnfocused, int textColorFocused) {
		this.label = label;
		this.textColorUnfocused = textColorUnfocused;
		this.textColorFocused = textColorFocused;
		font = Font.getDefaultFont();
		// Size is the label's text size in the default font; setFont later changes the drawing
		// font but not width or height.
		width = font.stringWidth(label);
		height = font.getHeight();
	}

	public void onPaint(Graphics graphics) {
		if (isVisible) {
			// status 1 means focused
			graphics.setColor( status == 1 ? textColorFocused : textColorUnfocused);
			graphics.setFont(font);

			int fontWidth = font.stringWidth(label);

			graphics.drawString(label, left + (getWidth() - fontWidth) / 2, top + verticalPadding,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	public boolean isFocusable() {
		return true;
	}

	public String getLabel() {
		return label;
	}

	public boolean touchEvent(int touchEventType, int eventX, int eventY) {
		// A hidden or disabled button ignores every type except 1, so a press made earlier can
		// still be cleared on release.
		if (!isVisible || !isEnabled) {
			if (touchEventType != 1) {
				return false;
			}
		}

		boolean out = false;

		if (eventX < left || eventX > left + width || eventY < top || eventY > top + height) {
			out = true;
		}

		switch (touchEventType) {
		case 1:

			if (!out && status == 1) {
				touchAction();
				status = 0;
				repaint();
			} else if (status == 1) {
				status = 0;
				repaint();
			} else {
				status = 0;
			}

			break;
		case 2:
			if (out) {
				return false;
			}
			status = 1;
			repaint();
			break;

		}
		return !out;
	}

	protected void touchAction() {

	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public void setFont(Font font) {
		this.font = font;
		repaint();
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
		repaint();
	}
}
