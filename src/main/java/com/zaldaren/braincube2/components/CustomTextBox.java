/*
 * Shows text as a vertically scrollable list of lines inside a clipped rectangle, with drag
 * scrolling and a short inertial glide. setText splits text on '\n' into the strings array.
 * onPaint draws only the lines overlapping the box, offset by scrollPosition. touchEvent moves
 * scrollPosition while dragging, and onIdle carries the motion on after release when the drag was
 * long and fast enough. Neither setText nor append repaints.
 */
package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.component.Field;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The <code>CustomTextBox</code> class displays
 * multi-line text and can be scrolled vertical.
 */
public class CustomTextBox extends Field {
	private static final int INITIAL_COUNT = 32;
	private static final int DEFAULT_STEP = 16;

	private String[] strings = new String[INITIAL_COUNT];

	private int stringsCount = 0;

	private int fontHeight;

	private int fontColor;

	private boolean SCROLL;

	private int lastEventY;

	private int scrollPosition;

	private int delta;

	private int speed;

	private int begin;

	private boolean inertion;

	private Font font;

	private int style = Graphics.TOP | Graphics.LEFT;

	private CustomTextBox(int width, int height, int textColor) {
		this.width = width;
		this.height = height;
		this.fontColor = textColor;
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		// Line spacing follows the drawing font's height.
		this.fontHeight = font.getHeight();
	}

	/**
	 * This constructor leaves font unset; the public four-argument constructor sets it right after
	 * calling this one.
	 */
	private CustomTextBox(int width, int height) {
		this.width = width;
		this.height = height;
		this.fontHeight = Font.getDefaultFont().getHeight();
		this.fontColor = 0xFFFFFF;
	}

	public CustomTextBox(int width, int height, Font font, int style) {
		this(width, height);
		this.font = font;
		this.fontHeight = font.getHeight();
		// Only the horizontal anchor bits survive and TOP is always forced, so each line is
		// anchored by its top edge at its row's y.
		this.style = Graphics.TOP | (style & (Graphics.RIGHT | Graphics.LEFT | Graphics.HCENTER));
	}

	public CustomTextBox(int width, int height, int textColor, int style) {
		this(width, height, textColor);
		this.style = Graphics.TOP | (style & (Graphics.RIGHT | Graphics.LEFT | Graphics.HCENTER));
	}

	public void onPaint(Graphics g) {
		g.setColor(fontColor);
		g.setFont(font);
		g.clipRect(left, top, width, height);

		int textLeft = left;
		// drawString anchors at textLeft, so centred text uses the box's midpoint and
		// right-aligned text its right edge.
		if ((style & Graphics.HCENTER) != 0) {
			textLeft = left + (width / 2);
		} else if ((style & Graphics.RIGHT) != 0) {
			textLeft = left + width;
		}

		for (int i = 0; i < stringsCount; i++) {
			int y = top + i * fontHeight - scrollPosition;

			// Row i sits at top + i*fontHeight - scrollPosition, and rows wholly above or below
			// the box are skipped; with fontHeight 20 and scrollPosition 50, row 3 starts at top +
			// 10.
			if (y <= top + height && y + fontHeight >= top) {
				String s = strings[i];

				g.drawString(s, textLeft, y, style);
			}
		}
		g.setClip(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
	}

	public void onIdle() {
		// The glide runs only after a release whose total drag distance (begin) exceeded 10
		// pixels. Speed falls from 10 to 1, moving 20, 18, ... 2 pixels, 110 in all, in the
		// direction of the last drag step.
		if (inertion && begin > 10)
		{
			if (delta > 0)
				scrollPosition -= (speed * 2);
			else if (delta < 0)
				scrollPosition += (speed * 2);

			if (scrollPosition > getMaxPosition())
				scrollPosition = getMaxPosition();
			if (scrollPosition < 0)
				scrollPosition = 0;

			speed--;
			if (speed == 0)
				inertion = false;

			repaint(left, top, width, height);
		}
	}

	public void append(String text) {
		if (stringsCount == strings.length) {
			String[] tmp = new String[stringsCount + DEFAULT_STEP];
			System.arraycopy(strings, 0, tmp, 0, stringsCount);
			strings = tmp;
		}
		strings[stringsCount++] = text;

	}

	public void setText(String text) {
		stringsCount = 0;

		int currEndl = 0;
		int nextEndl = 0;
		do {
			// Each pass finds the next '\n' after the current one; for "ab\ncd" the first pass
			// takes "ab" (0 to 2), the second finds none and takes "cd" from index 3, then
			// currEndl becomes -1 and the loop ends.
			nextEndl = text.indexOf('\n', currEndl + 1);

			if (nextEndl != -1) {
				if (currEndl == 0) {
					if (stringsCount == strings.length) {
						String[] tmp = new String[stringsCount + DEFAULT_STEP];
						System.arraycopy(strings, 0, tmp, 0, stringsCount);
						strings = tmp;
					}

					strings[stringsCount++] = text.substring(currEndl, nextEndl);
				} else {
					if (stringsCount == strings.length) {
						String[] tmp = new String[stringsCount + DEFAULT_STEP];
						System.arraycopy(strings, 0, tmp, 0, stringsCount);
						strings = tmp;
					}

					strings[stringsCount++] = text.substring(currEndl + 1, nextEndl);
				}

			} else {
				if (currEndl == 0) {
					if (stringsCount == strings.length) {
						String[] tmp = new String[stringsCount + DEFAULT_STEP];
						System.arraycopy(strings, 0, tmp, 0, stringsCount);
						strings = tmp;
					}

					strings[stringsCount++] = text.substring(currEndl);
				} else {
					if (stringsCount == strings.length) {
						String[] tmp = new String[stringsCount + DEFAULT_STEP];
						System.arraycopy(strings, 0, tmp, 0, stringsCount);
						strings = tmp;
					}

					strings[stringsCount++] = text.substring(currEndl + 1);
				}
			}

			currEndl = nextEndl;
		} while (currEndl != -1);
	}

	private int getMaxPosition() {
		// Lets the last line scroll up to half the box height; 10 lines of 20 pixels in a
		// 100-pixel box give 150. For short text the value is negative, and the clamp to 0 that
		// runs after it wins.
		return fontHeight * stringsCount - height / 2;
	}

	public boolean touchEvent(int touchEventType, int eventX, int eventY) {
		boolean out = false;

		if (eventX < left || eventX > left + width || eventY < top || eventY > top + height) {
			out = true;
		}
		switch (touchEventType) {
		case 1:
			SCROLL = false;

			// On release, a last move step of more than 1 pixel starts the glide at speed 10.
			if (delta > 1 || delta < -1) {
				inertion = true;
				speed = 10;
			}

			// begin held the press y; this turns it into the absolute distance from press to
			// release.
			begin = eventY - begin;
			if (begin < 0)
				begin *= -1;

			break;

		case 2:
			if (out) {
				return false;
			}

			SCROLL = true;
			lastEventY = eventY;
			begin = eventY;
			inertion = false;

			break;

		case 3:
			// Moves are ignored unless a press started inside the box.
			if (!SCROLL)
				return false;

			delta = eventY - lastEventY;
			scrollPosition -= delta;
			lastEventY = eventY;

			if (scrollPosition > getMaxPosition())
				scrollPosition = getMaxPosition();
			if (scrollPosition < 0)
				scrollPosition = 0;

			repaint(left, top, width, height);

			break;
		}

		return !out;
	}

	public void setInertion(boolean inertion) {
		this.inertion = inertion;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setVerticalScroll(int pos) {
		this.scrollPosition = pos;
	}

	public void setFont(Font font) {
		this.font = font;
		this.fontHeight = font.getHeight();
	}
}
