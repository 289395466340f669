/*
 * Builds the main menu as a single reused screen. Nine image buttons sit in a layout manager that
 * paints the menu background under them and passes touches to them. The sound and music buttons
 * toggle saved flags and swap between two image pairs to show the current state. Play and both
 * external-page buttons do nothing until a delayed task sets isPlayAllowed, which the constructor
 * and each reinitialization clear and re-arm. Pressing play runs a frame loop on the play button
 * and then shows the world selector.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.CustomButton;
import com.zaldaren.braincube2.engine.CustomManager;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.engine.Screen;
import com.zaldaren.braincube2.engine.UiScreen;

import javax.microedition.lcdui.Graphics;

public class MenuScreen extends UiScreen {

	private CustomButton playButton;

	private CustomButton soundButton;

	private CustomButton musicButton;

	private CustomButton helpButton;

	private CustomButton aboutButton;

	private CustomButton youtubeButton;

	private CustomButton soundtrackButton;

	private CustomButton achievementsButton;

	private CustomButton exitButton;

	/**
	 * Set once in the constructor and passed to Application.invokeLater by the play button; it
	 * drives animationFrame and repeatCount until the screen switches.
	 */
	public Application.XRunnable closeRunnable;

	private static MenuScreen instance;

	private boolean isAnimationInProgress;

	/**
	 * Column of menuScreenButtons[0] shown on the play button while the animation runs; it starts
	 * at 1 and ends at 5.
	 */
	private int animationFrame;

	/**
	 * Marks whether the opening frames have been replayed; while it is 0, reaching frame 4 sends
	 * the loop back to frame 1 once.
	 */
	private int repeatCount;

	CustomManager layoutManager;

	/**
	 * Gates play and both external-page buttons; it is false until delayRunnable runs. Play clears
	 * it again, so repeated taps queue the animation only once.
	 */
	public boolean isPlayAllowed;

	private Application.XRunnable delayRunnable;
	
	/**
	 * Time of the last accepted call to isMoveAllowed; it starts at construction time.
	 */
	private long initTime = System.currentTimeMillis();

	private MenuScreen(boolean isNeedToPlayMusic) {

		ImagesResources.initMenuScreen();

		playButton = new CustomButton(ImagesResources.menuScreenButtons[0][0], ImagesResources.menuScreenButtons[0][1],
				null, null) {
			protected void touchAction() {
				// Clearing the flag before queuing closeRunnable stops a second tap during the
				// animation from starting it again.
				if (isPlayAllowed) {
					isPlayAllowed = false;
					Application.invokeLater(closeRunnable);
					SoundSystem.play(SoundSystem.MENU_CLICK_SOUND);
				}

			};
		};

		soundButton = new CustomButton(ImagesResources.menuScreenButtons[1][2],
				ImagesResources.menuScreenButtons[1][3], null, null) {
			protected void touchAction() {

				// The new state is saved first; the branch below then reads the flag after the
				// save to pick the images, so the click plays only when effects are now on.
				DataManager.saveSoundEffectsState(!DataManager.isSoundEffectsEnabled);

				if (DataManager.isSoundEffectsEnabled) {
					SoundSystem.playButtonSound();
					soundButton.setOnImage(ImagesResources.menuScreenButtons[1][3]);
					soundButton.setOffImage(ImagesResources.menuScreenButtons[1][2]);
				} else {
					soundButton.setOnImage(ImagesResources.menuScreenButtons[1][1]);
					soundButton.setOffImage(ImagesResources.menuScreenButtons[1][0]);
				}
			};
		};

		// The constructor call above uses the enabled pair (columns 2 and 3); when effects are
		// off, the disabled pair (columns 1 and 0) replaces it so the button matches the saved
		// state.
		if (!DataManager.isSoundEffectsEnabled) {
			soundButton.setOnImage(ImagesResources.menuScreenButtons[1][1]);
			soundButton.setOffImage(ImagesResources.menuScreenButtons[1][0]);
		}

		musicButton = new CustomButton(ImagesResources.menuScreenButtons[2][2],
				ImagesResources.menuScreenButtons[2][3], null, null) {
			protected void touchAction() {

				// The click plays before the toggle, so it does not depend on the new music state.
				SoundSystem.playButtonSound();

				DataManager.saveSoundMusicState(!DataManager.isSoundMusicEnabled);

				if (DataManager.isSoundMusicEnabled) {
					musicButton.setOnImage(ImagesResources.menuScreenButtons[2][3]);
					musicButton.setOffImage(ImagesResources.menuScreenButtons[2][2]);
					SoundSystem.playBackgroundMusic();
				} else {
					musicButton.setOnImage(ImagesResources.menuScreenButtons[2][1]);
					musicButton.setOffImage(ImagesResources.menuScreenButtons[2][0]);
					SoundSystem.stopBackgroundMusic();
				}

			};
		};

		if (!DataManager.isSoundMusicEnabled) {
			musicButton.setOnImage(ImagesResources.menuScreenButtons[2][1]);
			musicButton.setOffImage(ImagesResources.menuScreenButtons[2][0]);
		}

		helpButton = new CustomButton(ImagesResources.menuScreenButtons[3][0], ImagesResources.menuScreenButtons[3][1],
				null, null) {
			protected void touchAction() {
				SoundSystem.playButtonSound();
				Application.setScreen(HelpScreen.getInstance(MenuScreen.this, 0, true));
			};
		};

		aboutButton = new CustomButton(ImagesResources.menuScreenButtons[4][0], ImagesResources.menuScreenButtons[4][1],
				null, null) {
			protected void touchAction() {
				SoundSystem.playButtonSound();
				Application.setScreen(AboutScreen.getInstance());
			};
		};

		youtubeButton = new CustomButton(ImagesResources.menuScreenButtons[5][0],
				ImagesResources.menuScreenButtons[5][1], null, null) {
			protected void touchAction() {
				youtubeClick();
			};
		};

		soundtrackButton = new CustomButton(ImagesResources.menuScreenButtons[6][0],
				ImagesResources.menuScreenButtons[6][1], null, null) {
			protected void touchAction() {
				soundTrackClick();
			};
		};

		achievementsButton = new CustomButton(ImagesResources.menuScreenButtons[7][0],
				ImagesResources.menuScreenButtons[7][1], null, null) {
			protected void touchAction() {
				achievementClick();
			};
		};

		exitButton = new CustomButton(ImagesResources.menuScreenButtons[8][0], ImagesResources.menuScreenButtons[8][1],
				null, null) {
			protected void touchAction() {
				exitClick();
			};
		};

		layoutManager = new CustomManager() {

			public void onPaint(Graphics graphics) {
				// The background is drawn first so that super.onPaint paints the buttons over it.
				ImagesResources.menuScreenBackground.draw(graphics, 0, 0);
				super.onPaint(graphics);
			}

			public void execute(int code) {

				// Only code 0 is handled; any other code does nothing.
				switch (code) {
				case 0:
					showPlayButtons();
					break;
				}
			}

			// Moves the eight buttons other than exit back to their MENU_BUTTONS_COORDS entries,
			// the same points used when they are added below.
			public void showPlayButtons() {
				playButton.setPosition(Constants.MENU_BUTTONS_COORDS[0][0], Constants.MENU_BUTTONS_COORDS[0][1]);
				soundButton.setPosition(Constants.MENU_BUTTONS_COORDS[1][0], Constants.MENU_BUTTONS_COORDS[1][1]);
				musicButton.setPosition(Constants.MENU_BUTTONS_COORDS[2][0], Constants.MENU_BUTTONS_COORDS[2][1]);
				helpButton.setPosition(Constants.MENU_BUTTONS_COORDS[3][0], Constants.MENU_BUTTONS_COORDS[3][1]);
				aboutButton.setPosition(Constants.MENU_BUTTONS_COORDS[4][0], Constants.MENU_BUTTONS_COORDS[4][1]);
				youtubeButton.setPosition(Constants.MENU_BUTTONS_COORDS[5][0], Constants.MENU_BUTTONS_COORDS[5][1]);
				soundtrackButton.setPosition(Constants.MENU_BUTTONS_COORDS[6][0], Constants.MENU_BUTTONS_COORDS[6][1]);
				achievementsButton.setPosition(Constants.MENU_BUTTONS_COORDS[7][0], Constants.MENU_BUTTONS_COORDS[7][1]);
			}
		};

		layoutManager.add(playButton, Constants.MENU_BUTTONS_COORDS[0][0], Constants.MENU_BUTTONS_COORDS[0][1]);
		layoutManager.add(soundButton, Constants.MENU_BUTTONS_COORDS[1][0], Constants.MENU_BUTTONS_COORDS[1][1]);
		layoutManager.add(musicButton, Constants.MENU_BUTTONS_COORDS[2][0], Constants.MENU_BUTTONS_COORDS[2][1]);
		layoutManager.add(helpButton, Constants.MENU_BUTTONS_COORDS[3][0], Constants.MENU_BUTTONS_COORDS[3][1]);
		layoutManager.add(aboutButton, Constants.MENU_BUTTONS_COORDS[4][0], Constants.MENU_BUTTONS_COORDS[4][1]);
		layoutManager.add(youtubeButton, Constants.MENU_BUTTONS_COORDS[5][0], Constants.MENU_BUTTONS_COORDS[5][1]);
		layoutManager.add(soundtrackButton, Constants.MENU_BUTTONS_COORDS[6][0], Constants.MENU_BUTTONS_COORDS[6][1]);
		layoutManager.add(achievementsButton, Constants.MENU_BUTTONS_COORDS[7][0], Constants.MENU_BUTTONS_COORDS[7][1]);
		layoutManager.add(exitButton, Constants.MENU_BUTTONS_COORDS[8][0], Constants.MENU_BUTTONS_COORDS[8][1]);
		// Music starts only when the caller asks for it and the saved music setting is on.
		if (isNeedToPlayMusic && DataManager.isSoundMusicEnabled) {
			SoundSystem.playBackgroundMusic();
		}

		// animates the play button, then switches to the world selector
		closeRunnable = new Application.XRunnable() {
			public void run() {
				animationFrame = 1;
				repeatCount = 0;
				isAnimationInProgress = true;
				// Frames advance every 100 ms. Starting at 1, the loop shows 2 and 3; frame 4 with
				// repeatCount 0 resets to 1, then it shows 2, 3, 4 and 5. Reaching 6 stops the
				// loop, clamps the frame to 5, waits 500 ms and switches screens.
				while (isAnimationInProgress) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}

					animationFrame++;

					if (animationFrame == 4 && repeatCount == 0) {
						animationFrame = 1;
						repeatCount = 1;
					}

					if (animationFrame == 6) {
						isAnimationInProgress = false;
						animationFrame = 5;
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Application.setScreen(WorldSelectorScreen.getInstance());
						closeScreen();
					}
					// Both images get the same frame, so the button looks the same pressed or not.
					// This also runs once after the switch, leaving frame 5 set, which
					// reinitialize later undoes.
					playButton.setOnImage(ImagesResources.menuScreenButtons[0][animationFrame]);
					playButton.setOffImage(ImagesResources.menuScreenButtons[0][animationFrame]);
					Screen.repaint();
				}
			}

		};
		// Disables play and the external-page buttons until delayRunnable sets the flag after the
		// 1100 delay given to invokeLater.
		isPlayAllowed = false;
		delayRunnable = new Application.XRunnable() {
			public void run() {
				isPlayAllowed = true;
			}
		};
		Application.invokeLater(delayRunnable, 1100, false);
	}

	private void youtubeClick() {
		// Ignored until isPlayAllowed is set; any exception from platformRequest is swallowed so
		// the menu stays up.
		if (isPlayAllowed) {
			SoundSystem.playButtonSound();
			try {
				Application.getInstance().platformRequest("http://www.youtube.com/watch?v=42lovuPivCM");
			} catch (Exception e) {

			}
		}
	}

	private void achievementClick() {
		SoundSystem.playButtonSound();
		Application.setScreen(AchievementsScreen.getInstance());
	}

	/**
	 * Music is stopped only if it is enabled, and SoundSystem.cleanup runs only if music or
	 * effects are on; both happen before the application quits.
	 */
	private void exitClick() {
		SoundSystem.playButtonSound();
		if (DataManager.isSoundMusicEnabled) {
			SoundSystem.stopBackgroundMusic();
		}

		if (DataManager.isSoundMusicEnabled || DataManager.isSoundEffectsEnabled) {
			SoundSystem.cleanup();
		}

		Application.quit();
	}

	private void soundTrackClick() {
		if (isPlayAllowed) {
			SoundSystem.playButtonSound();
			try {
				Application.getInstance().platformRequest("http://www.youtube.com/watch?v=BRvLfcnQFA8");
			} catch (Exception e) {

			}
		}
	}

	public boolean navigationClick(int status, int time) {
		return true;
	}
	
	/**
	 * Accepts at most one move per 500 ms. It returns true and resets initTime only when more than
	 * 500 ms have passed since the last accepted call; calls 300 ms and then 600 ms after that
	 * stamp give false, then true.
	 */
	private boolean isMoveAllowed(){
		long currTime = System.currentTimeMillis();
		if(currTime - initTime > 500){
			initTime = currTime;
			return true;
		}
		return false;
	}

	public void closeScreen() {
	}

	public void touchEvent(int touchEventType, int eventX, int eventY) {
		layoutManager.touchEvent(touchEventType, eventX, eventY);
	}

	public void onPaint(Graphics g) {
		super.onPaint(g);
		layoutManager.onPaint(g);
	}

	/**
	 * The flag matters on every call. The first call passes it to the constructor, and later calls
	 * pass it to reinitialize, which keeps the existing buttons.
	 */
	public static MenuScreen getInstance(boolean isNeedToPlayMusic) {
		if (instance == null) {
			instance = new MenuScreen(isNeedToPlayMusic);
		} else {
			instance.reinitialize(isNeedToPlayMusic);
		}
		return instance;
	}

	private void reinitialize(boolean isNeedToPlayMusic) {
		// The play animation leaves both images at frame 5, so the idle pair (columns 0 and 1) is
		// restored here.
		playButton.setOffImage(ImagesResources.menuScreenButtons[0][0]);
		playButton.setOnImage(ImagesResources.menuScreenButtons[0][1]);

		ImagesResources.initMenuScreen();

		// Unlike the constructor, both states are set explicitly, because the toggles may have
		// changed the images since the menu was last shown.
		if (!DataManager.isSoundEffectsEnabled) {
			soundButton.setOnImage(ImagesResources.menuScreenButtons[1][1]);
			soundButton.setOffImage(ImagesResources.menuScreenButtons[1][0]);
		} else {
			soundButton.setOnImage(ImagesResources.menuScreenButtons[1][3]);
			soundButton.setOffImage(ImagesResources.menuScreenButtons[1][2]);
		}

		if (!DataManager.isSoundMusicEnabled) {
			musicButton.setOnImage(ImagesResources.menuScreenButtons[2][1]);
			musicButton.setOffImage(ImagesResources.menuScreenButtons[2][0]);
		} else {
			musicButton.setOnImage(ImagesResources.menuScreenButtons[2][3]);
			musicButton.setOffImage(ImagesResources.menuScreenButtons[2][2]);
		}
		if (isNeedToPlayMusic && DataManager.isSoundMusicEnabled) {
			SoundSystem.playBackgroundMusic();
		}
		// Re-arms the same delayRunnable, so play and the external-page buttons are disabled again
		// for the delay each time the menu is reshown.
		isPlayAllowed = false;
		Application.invokeLater(delayRunnable, 1100, false);
	}

}
