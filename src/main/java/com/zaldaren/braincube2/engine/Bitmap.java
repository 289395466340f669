package com.zaldaren.braincube2.engine;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image loaded from the application's resources, drawn whole or as a slice of a horizontal
 * strip.
 */
public class Bitmap {
	private Image image;

	/**
	 * Throws RuntimeException when the resource is missing or is no image.
	 */
	public Bitmap(String resourcePath) {
		try {
			image = Image.createImage(resourcePath);
		} catch (IOException e) {
			throw new RuntimeException("Can't load image " + resourcePath + ": " + e.getMessage());
		}
	}

	public Bitmap(Image image) {
		this.image = image;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	public void draw(Graphics g, int x, int y) {
		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws the width-wide column of the image that starts at srcX, full height. For example, frame
	 * N of a strip of 223 px frames is draw(g, x, y, 223, N * 223).
	 */
	public void draw(Graphics g, int x, int y, int width, int srcX) {
		g.drawRegion(image, srcX, 0, width, image.getHeight(), 0, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void drawFlag(Graphics g, int x, int y, int anchor) {
		g.drawImage(image, x, y, anchor);
	}

	/**
	 * Darkens the image in place: every pixel's colour is scaled by (255 - level) / 255, keeping
	 * its alpha. 0 leaves the image as it is and 255 makes it black.
	 */
	public void setDark(int level) {
		int width = image.getWidth();
		int height = image.getHeight();
		int[] pixels = new int[width * height];
		image.getRGB(pixels, 0, width, 0, 0, width, height);
		int keep = 255 - level;
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int r = ((p >> 16) & 0xFF) * keep / 255;
			int gr = ((p >> 8) & 0xFF) * keep / 255;
			int b = (p & 0xFF) * keep / 255;
			pixels[i] = (p & 0xFF000000) | (r << 16) | (gr << 8) | b;
		}
		image = Image.createRGBImage(pixels, width, height, true);
	}
}
