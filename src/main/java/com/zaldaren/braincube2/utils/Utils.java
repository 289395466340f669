package com.zaldaren.braincube2.utils;

import java.util.Random;

import javax.microedition.lcdui.Font;

public class Utils {
	private static final Random random = new Random();

	/**
	 * size is a MIDP Font.SIZE_* value or a height in pixels; a height becomes the MIDP size whose
	 * font height is nearest to it.
	 */
	public static Font getFont(int face, int style, int size) {
		if (size == Font.SIZE_SMALL || size == Font.SIZE_MEDIUM || size == Font.SIZE_LARGE) {
			return Font.getFont(face, style, size);
		}
		int[] sizes = { Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE };
		Font nearest = null;
		for (int i = 0; i < sizes.length; i++) {
			Font font = Font.getFont(face, style, sizes[i]);
			if (nearest == null || Math.abs(font.getHeight() - size) < Math.abs(nearest.getHeight() - size)) {
				nearest = font;
			}
		}
		return nearest;
	}

	/**
	 * 0 to n - 1.
	 */
	public static int getRandomNumber(int n) {
		return random.nextInt(n);
	}

	/**
	 * a to b, both included.
	 */
	public static int getRandomNumber(int a, int b) {
		return a + random.nextInt(b - a + 1);
	}

	/**
	 * 0 (included) to 1 (excluded).
	 */
	public static float random() {
		return random.nextFloat();
	}

	public static void log(String message) {
		System.out.println(message);
	}

	public static void showMessage(String message) {
		System.err.println(message);
	}

	public static boolean string2boolean(String value) {
		return "true".equals(value);
	}
}
