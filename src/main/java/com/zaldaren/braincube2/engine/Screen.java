/*
 * Base for screens that MainCanvas forwards input, painting and idle ticks to. Every hook does
 * nothing by default except onShow, which requests a repaint, and onIdle, which sleeps.
 */
package com.zaldaren.braincube2.engine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Screen {
	public void onShow() {
		repaint();
    }

    public void onHide() {
    }

    public void onPaint(Graphics g) {
    }

    /**
     * MainCanvas calls this in a loop while this is the current screen, so the 150 ms sleep paces
     * that loop; an override that never blocks makes it spin.
     */
    public void onIdle() {
    	sleep(150);
    }
    
	public void onKeyPressed(int keyCode) {
	}
	
	public void onKeyReleased(int keyCode) {
	}
	
	public void onKeyRepeated(int keyCode) {
	}
	
	protected void onPointerPressed(int x, int y) {
	}
	
	protected void onPointerReleased(int x, int y) {
	}
	
	protected void onPointerDragged(int x, int y) {
	}
	
	public static void repaint() {
		Application.canvas.repaint();
	}

	/**
	 * Paints the screen into an offscreen image of the application's size through onPaint, so the
	 * result matches what paint would draw.
	 */
	public Bitmap takeScreenshot() {
		Image fon = Image.createImage(Application.screenWidth, Application.screenHeight);
		Graphics g = fon.getGraphics();
		onPaint(g);
		return new Bitmap(fon);
	}
	
	/**
	 * An interruption or any other exception ends the sleep early without being reported.
	 */
	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		}
		catch (Exception e) {
		}
	}
}
