package com.zaldaren.braincube2.engine;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MainCanvas extends Canvas implements Runnable {
	/** The thread running the loop; a loop whose thread is no longer this one ends. */
	private volatile Thread running;

	protected void paint(Graphics g) {
		if (Application.screen != null) {
			Application.screen.onPaint(g);
		}
	}

	/**
	 * The loop is paced by the screen's onIdle. Without a screen it sleeps 250 ms so it does not
	 * spin.
	 */
	public void run() {
		while (running == Thread.currentThread()) {
			if (Application.screen != null) {
				Application.screen.onIdle();
			} else {
				Screen.sleep(250);
			}
		}
	}
	
	public void start() {
		// The guard prevents a second loop thread while one is running. A stopped loop still in
		// onIdle or sleep ends there even when a new one has started.
		if (running == null) {
			Thread t = new Thread(this);
			running = t;
			t.start();
		}
	}
	
	/**
	 * The loop exits only after the current onIdle or sleep returns.
	 */
	public void stop() {
		running = null;
	}
	
    /**
     * Visibility changes are forwarded so the application can pause and resume.
     */
    protected void showNotify() {
		Application.activate();
    }

    protected void hideNotify() {
		Application.deactivate();
    }
    
	protected void keyPressed(int keyCode) {
		if (Application.screen != null) {
			Application.screen.onKeyPressed(keyCode);
		}
	}
	
	protected void keyReleased(int keyCode) {
		if (Application.screen != null) {
			Application.screen.onKeyReleased(keyCode);
		}
	}
	
	protected void keyRepeated(int keyCode) {
		if (Application.screen != null) {
			Application.screen.onKeyRepeated(keyCode);
		}
	}
	
	protected void pointerPressed(int x, int y) {
		if (Application.screen != null) {
			Application.screen.onPointerPressed(x, y);
		}
	}
	
	protected void pointerReleased(int x, int y) {
		if (Application.screen != null) {
			Application.screen.onPointerReleased(x, y);
		}
	}
	
	protected void pointerDragged(int x, int y) {
		if (Application.screen != null) {
			Application.screen.onPointerDragged(x, y);
		}
	}
}
