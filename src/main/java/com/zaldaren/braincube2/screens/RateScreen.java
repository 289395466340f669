/*
 * Shows a rating popup over the previous screen, with a short message and two buttons. One
 * instance is kept: getInstance builds it once and later only swaps the previous screen and
 * reloads the images. The rate button asks the platform to open the rating page, and the cancel
 * button returns to the previous screen.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.components.CustomTextBox;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.CustomButton;
import com.zaldaren.braincube2.engine.CustomManager;
import com.zaldaren.braincube2.engine.UiScreen;
import com.zaldaren.braincube2.utils.Utils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class RateScreen extends UiScreen {
	private static RateScreen instance;

	CustomManager manager;

	private CustomButton rateButton, cancelButton;
	private CustomTextBox bodyLabel;

	private Font bodyFont;

	private static long rateClickTime;
	/**
	 * Cleared on each opening and set by close.
	 */
	private static boolean stopFlag;

	private UiScreen prevScreen;

	private RateScreen(final UiScreen prevScreen) {
		this.prevScreen = prevScreen;
		ImagesResources.initRateImages();
		ImagesResources.initCommonPupupButtons();
		stopFlag = false;
		bodyLabel= new CustomTextBox(Constants.DIALOG_BODY_WIDTH, Constants.DIALOG_BODY_HEIGHT, Utils.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Constants.FONT_RATE_SIZE), 1);
		bodyLabel.setText("Do you like the app?\nFeel free to rate it.\nThanks for your support!");
		bodyLabel.setFontColor(0xffffff);
		// Marks the app as rating before making the platform request. Any exception from the
		// request is swallowed, which leaves this popup on screen.
		rateButton= new CustomButton(ImagesResources.commonPopupButtons[0][0], ImagesResources.commonPopupButtons[0][1], null, null) {
			@Override
			protected void touchAction() {
				SoundSystem.playButtonSound();
				Application.isRating = true;
				try {
					Application
							.getInstance()
							.platformRequest("http://store.ovi.com/content/278051");
				} catch (Exception e) {
				}
			}
		};
		cancelButton= new CustomButton(ImagesResources.commonPopupButtons[1][0], ImagesResources.commonPopupButtons[1][1], null, null) {
			@Override
			protected void touchAction() {
				SoundSystem.playButtonSound();
				try {
					close();
				} catch (Exception e) {}
			}
		};

		// Draws the shadow centered on the screen, then the rate image, then the label and buttons
		// on top of them.
		manager= new CustomManager() {
			@Override
			public void onPaint(Graphics g) {
				ImagesResources.shadowImage.draw(g, (Constants.SCREEN_WIDTH - ImagesResources.shadowImage.getWidth())/2, (Constants.SCREEN_HEIGHT-ImagesResources.shadowImage.getHeight())/2);
				ImagesResources.rateImage.draw(g, Constants.RATE_IMAGE_X, Constants.RATE_IMAGE_Y);
				super.onPaint(g);
			}
		};

		// Centers the text box horizontally at x = (screen width − box width) / 2.
		manager.add(bodyLabel, (Constants.SCREEN_WIDTH - bodyLabel.getWidth()) / 2, Constants.RATE_POPUP_BODY_Y);
		manager.add(rateButton, Constants.RATE_YES_X, Constants.RATE_YES_Y);     
		manager.add(cancelButton, Constants.RATE_NO_X, 260);
	}

	public void touchEvent(int touchEventType, int eventX, int eventY) {
		manager.touchEvent(touchEventType, eventX, eventY);
	}

	/**
	 * Gives the text box its idle call before the base idle handling runs.
	 */
	public void onIdle() {
		bodyLabel.onIdle();
		super.onIdle();
	}
	public void close() {
		stopFlag = true;
		Application.setScreen(this.prevScreen);
	}

	/**
	 * Paints the previous screen first, so the popup appears laid over it.
	 */
	public void onPaint(Graphics g) {
		if (prevScreen != null) {
			prevScreen.onPaint(g);
		}
		manager.onPaint(g);
	}

	public static RateScreen getInstance(UiScreen prevScreen) {
		if (instance == null) {
			instance = new RateScreen(prevScreen);
		} else {
			instance.reinitialize(prevScreen);
		}
		return instance;
	}

	/**
	 * Keeps the label and buttons built by the constructor; only the previous screen, the images
	 * and the stop flag are refreshed.
	 */
	private void reinitialize(UiScreen prevScreen) {
		this.prevScreen = prevScreen;
		ImagesResources.initRateImages();
		ImagesResources.initCommonPupupButtons();
		stopFlag = false;
	}
}
