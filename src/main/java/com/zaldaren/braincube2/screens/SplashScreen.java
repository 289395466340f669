/*
 * Shows the splash image while data, sounds and images load, then opens the menu, putting the
 * rating popup in front of it when it is due.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.Bitmap;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.engine.UiScreen;

import javax.microedition.lcdui.Graphics;

public class SplashScreen extends UiScreen {

	Bitmap _background = new Bitmap("/img/splash.jpg");

	public SplashScreen() {
		// Loading runs in a later callback, so the constructor returns before it starts.
		Application.invokeLater( new Application.XRunnable() {
			public void run() {
				openMenuScreen();
			}
		});
	}

	public void onPaint(Graphics graphics) {
		_background.draw(graphics, 0, 0);
	}

	private void openMenuScreen() {
		try {
			// Data is created first, because the rating check below reads the launch count and the
			// rated flag from it.
			new DataManager();
			SoundSystem.init();
			SoundSystem.initSounds();
			ImagesResources.init();
			MenuScreen menuScreen = MenuScreen.getInstance(true);

			//*** Rating ***
			int numberOfLaunches = DataManager.getNumberOfLaunches();
			// The popup appears from the second launch on, until the app is marked rated. For
			// example, a launch count of 2 while not rated opens it, with the menu as the screen
			// it returns to.
			if (!DataManager.isRated && numberOfLaunches > 1) {
				Application.setScreen(RateScreen.getInstance(menuScreen));
			} else {
				Application.setScreen(menuScreen);
			}
			//*** Rating ***
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
