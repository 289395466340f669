/*
 * Shows the in-game pause popup over a game screen. It draws the game background, a level label, a
 * score flask and six buttons, and routes their touches to resume, restart, help, sound toggling,
 * hint toggling or leaving the level. One instance is kept in a static field: getInstance builds
 * it the first time and otherwise calls reinitialize to reread the parent's world, level, sound
 * state and hint timer. Opening and closing both run a short effect, driven by repeating 80 ms
 * callbacks that step animationFrame. While isAnimationInProgress is true the buttons stay hidden
 * and unpainted, and a close ends either back on the parent screen or, after the exit button, by
 * exiting the level.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.components.Board;
import com.zaldaren.braincube2.components.Help;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.CustomButton;
import com.zaldaren.braincube2.engine.CustomManager;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.engine.Screen;
import com.zaldaren.braincube2.engine.UiScreen;
import com.zaldaren.braincube2.utils.Utils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class PauseScreen extends UiScreen {

	/**
	 * The single shared instance; later openings reuse its buttons, fonts and callbacks rather
	 * than building new ones.
	 */
	private static PauseScreen instance;
	/**
	 * Set only by the exit button and read when the closing effect ends. It is reset there so that
	 * the reused instance resumes normally on its next opening.
	 */
	private boolean toMainMenu = false;
	private GameScreen parentScreen;
	/**
	 * True when the hint is available or on the boss level. While it is false, the paint code
	 * draws the countdown held in time.
	 */
	public boolean isEnabled;
	/**
	 * Milliseconds left before a hint may be used: the board's hint time minus the time elapsed in
	 * the parent. Zero or below means the hint is ready.
	 */
	private int timeToPass;
	/**
	 * Countdown text, set only while the hint is still waiting.
	 */
	public String time;
	public String worldLevel;
	CustomManager layoutManager;

	public CustomButton resumeButton;
	public CustomButton helpButton;
	public CustomButton restartButton;
	public CustomButton exitButton;
	public CustomButton soundButton;
	public CustomButton hintButton;

	private Font levelFont;
	private Font timerFont;
	/**
	 * Index into popupEffectImages. Opening steps it through 0, 1 and 2 and leaves it resting at
	 * 2, so a later close reaches 3 on its first tick.
	 */
	public int animationFrame;
	public boolean isAnimationInProgress;
	public Application.XRunnable closeRunnable;
	/**
	 * ID of the running closing callback, or -1 once it has finished, so that reinitialize can
	 * cancel a close that is still in flight.
	 */
	private int closeRunnableID;
	private Application.XRunnable startRunnable;
	private int startRunnableID;

	// Image index of the boss picture shown in place of the hint button, or -1
	private int bossHint;

	/**
	 * Time of the last move that isMoveAllowed let through.
	 */
	private long initTime = System.currentTimeMillis();
	public int world;
	public int level;
	private int worldLevelX;

	private PauseScreen(GameScreen parent) {
		parentScreen = parent;
		world = parentScreen.world;
		level = parentScreen.level;
		ImagesResources.initPauseMenu();
		levelFont = Utils.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		timerFont = Utils.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		// Level index 24 replaces the hint button with a boss picture; for example, world 1 gives
		// image index 6 of the hint row. No countdown is drawn there, because isEnabled is true.
		if (parentScreen.level == 24) {
			bossHint = parentScreen.world + 5;
			isEnabled = true;
		} else {
			bossHint = -1;
			isEnabled = false;
		}

		// Resume hides the buttons, starts the closing effect and sets the game status to 0. The
		// switch back to the parent happens only when that effect ends.
		resumeButton = new CustomButton(ImagesResources.gameMenuImages[0][0],
				ImagesResources.gameMenuImages[0][1], null, null) {
			protected void touchAction() {
				SoundSystem.playButtonSound();
				isAnimationInProgress = true;
				layoutManager.execute(1);
				update();
				closeRunnableID = Application.invokeLater(closeRunnable, 80,
						true);
				GameScreen.gameStatus = 0;
			}
		};
		helpButton = new CustomButton(ImagesResources.gameMenuImages[1][0],
				ImagesResources.gameMenuImages[1][1], null, null) {
			protected void touchAction() {
				SoundSystem.playButtonSound();
				// Opens the help page listed for this world and level, falling back to page 0
				// where the table holds -1.
				if (Help.HELP_MATRIX[world][level] != -1) {
					Application.setScreen(HelpScreen.getInstance(PauseScreen.this, Help.HELP_MATRIX[world][level], true));
				} else {
					Application.setScreen(HelpScreen.getInstance(PauseScreen.this, 0, true));
				}
			}
		};
		restartButton = new CustomButton(ImagesResources.gameMenuImages[3][0],
				ImagesResources.gameMenuImages[3][1], null, null) {
			protected void touchAction() {
				SoundSystem.playButtonSound();
				isAnimationInProgress = true;
				layoutManager.execute(1);
				update();

				closeRunnableID = Application.invokeLater(closeRunnable, 80,
						true);
				// The level is reloaded at once, while the closing effect is still running and
				// before the screen switches back.
				parentScreen.reloadLevel();
			}
		};
		exitButton = new CustomButton(ImagesResources.gameMenuImages[4][0],
				ImagesResources.gameMenuImages[4][1], null, null) {
			protected void touchAction() {
				SoundSystem.playButtonSound();
				// Marks this close so that the closing callback exits the level instead of
				// returning to the parent screen.
				toMainMenu = true;
				isAnimationInProgress = true;
				layoutManager.execute(1);
				update();
				closeRunnableID = Application.invokeLater(closeRunnable, 80,
						true);
			}
		};
		soundButton = new CustomButton(ImagesResources.gameMenuImages[5][0],
				ImagesResources.gameMenuImages[5][1], null, null) {
			protected void touchAction() {
				SoundSystem.playButtonSound();
				// Stores the inverted setting first, so the check below reads the new state and
				// picks the matching image pair. On a turbo game screen the turbo sound is also
				// started or stopped to follow it.
				DataManager.saveSoundEffectsState(!DataManager.isSoundEffectsEnabled);
				if (DataManager.isSoundEffectsEnabled) {
					soundButton.setOnImage(ImagesResources.gameMenuImages[5][1]);
					soundButton.setOffImage(ImagesResources.gameMenuImages[5][0]);
					if (parentScreen instanceof TurboGameScreen) {
						SoundSystem.startTurbo();
					}
				} else {
					soundButton.setOnImage(ImagesResources.gameMenuImages[5][3]);
					soundButton.setOffImage(ImagesResources.gameMenuImages[5][2]);
					if (parentScreen instanceof TurboGameScreen) {
						SoundSystem.stopTurbo();
					}
				}
				update();
			}
		};
		// If effects are already off at creation, the button starts with the muted image pair.
		if (!DataManager.isSoundEffectsEnabled) {
			soundButton.setOnImage(ImagesResources.gameMenuImages[5][3]);
			soundButton.setOffImage(ImagesResources.gameMenuImages[5][2]);
		}

		timeToPass = (int) (Board.getInstance().hintTime - parentScreen.timeFromBeg);
		hintButton = new CustomButton(ImagesResources.gameMenuImages[6][3],
				ImagesResources.gameMenuImages[6][4], null, null) {
			protected void touchAction() {
				SoundSystem.playButtonSound();
				// On the boss level the hint button is hidden and this touch does nothing.
				// Otherwise it closes the popup and toggles the board hint, hiding it when active
				// and showing it when not.
				if (bossHint == -1) {
					isAnimationInProgress = true;
					layoutManager.execute(1);
					GameScreen.gameStatus = 0;
					update();
					closeRunnableID = Application.invokeLater(closeRunnable,
							80, true);
					if (Board.getInstance().hints.isActive) {
						Board.getInstance().hideHint();
					} else {
						Board.getInstance().showHint();
					}
				}
			}
		};
		// Hint row image pairs: 1/2 when the hint is ready but not shown, 3/4 (the defaults) when
		// it is ready and already shown, and 0 with the button disabled while waiting. For
		// example, timeToPass 75000 disables the button and sets time to "1:15".
		if (bossHint == -1) {
			if (timeToPass <= 0) {
				isEnabled = true;
				if (!Board.getInstance().hints.isActive) {
					hintButton.setOffImage(ImagesResources.gameMenuImages[6][1]);
					hintButton.setOnImage(ImagesResources.gameMenuImages[6][2]);
				}
			} else {
				isEnabled = false;
				hintButton.setOffImage(ImagesResources.gameMenuImages[6][0]);
				hintButton.setOnImage(ImagesResources.gameMenuImages[6][0]);
				hintButton.setEnabled(false);
				time = convertMsToTime(timeToPass);
			}
		}

		// World and level are zero-based, so world 0 and level 4 read "1-5".
		worldLevel = new StringBuffer().append(parentScreen.world + 1)
				.append("-").append(parentScreen.level + 1).toString();
		// Centers the label in the box of entry 9; with a box width of 60 and a text width of 20,
		// the text starts 20 pixels into the box.
		worldLevelX =
				Constants.IN_GAME_MENU_COORDS[9][0]
				+ (Constants.IN_GAME_MENU_COORDS[9][2] - levelFont
						.stringWidth(worldLevel)) / 2;

		animationFrame = 0;
		isAnimationInProgress = true;

		// Paints the parent background and the popup background first, then either the current
		// effect frame or the level label and countdown. The buttons are painted only after the
		// effect has ended.
		layoutManager = new CustomManager() {
			public void onPaint(Graphics graphics) {
				parentScreen.bg.draw(graphics, 0, 0);
				ImagesResources.popupBackgroundImage.draw(graphics, 0, 0);
				if (bossHint != -1) {
					ImagesResources.gameMenuImages[6][bossHint].draw(graphics,
							Constants.IN_GAME_MENU_COORDS[6][0],
							Constants.IN_GAME_MENU_COORDS[6][1]);
				}
				if (isAnimationInProgress) {
					ImagesResources.popupEffectImages[animationFrame].draw(
							graphics, 80, 0);
				} else {
					ImagesResources.gameMenuLevelImage.draw(graphics,
							Constants.IN_GAME_MENU_COORDS[8][0],
							Constants.IN_GAME_MENU_COORDS[8][1]);
					graphics.setColor(0xa2ff00);
					graphics.setFont(levelFont);
					graphics.drawString(worldLevel, worldLevelX,
							Constants.IN_GAME_MENU_COORDS[9][1], 0);
					if (!isEnabled) {
						graphics.setColor(0xb4b4b4);
						graphics.setFont(timerFont);
						graphics.drawString(time,
								Constants.IN_GAME_MENU_COORDS[7][0],
								Constants.IN_GAME_MENU_COORDS[7][1], 0);
					}
				}
				drawFlask(graphics);
				if (!isAnimationInProgress) {
					super.onPaint(graphics);
				}
			}
			// Code 0 shows and code 1 hides the buttons. The hint button is left alone on the boss
			// level, so it stays hidden there.
			public void execute(int code) {
				switch (code) {
				case 0:
					resumeButton.setVisible(true);
					helpButton.setVisible(true);
					restartButton.setVisible(true);
					exitButton.setVisible(true);
					soundButton.setVisible(true);
					if (bossHint == -1) {
						hintButton.setVisible(true);
					}
					break;
				case 1:
					resumeButton.setVisible(false);
					helpButton.setVisible(false);
					restartButton.setVisible(false);
					exitButton.setVisible(false);
					soundButton.setVisible(false);
					if (bossHint == -1) {
						hintButton.setVisible(false);
					}
					break;
				}
			}
			// Stacks one indicator segment per unit of getIndicatorHeight, upward from the base.
			// It then draws the cap just above the last segment and the flask outline over them;
			// with height 0, only the cap at the base and the flask are drawn.
			public void drawFlask(Graphics g) {
				int i, height, width, heightFlask;
				height = ImagesResources.flaskIndicatorImages[0].getHeight();
				width = ImagesResources.flaskIndicatorImages[0].getWidth();
				heightFlask = getIndicatorHeight();
				for (i = 0; i < heightFlask; i++) {
					ImagesResources.flaskIndicatorImages[0].draw(g, 
							Constants.FLASK_COORDS[0][0],
							Constants.FLASK_COORDS[0][1] - height * i);

				}

				ImagesResources.flaskIndicatorImages[2].draw(g, 
						Constants.FLASK_COORDS[1][0],
						Constants.FLASK_COORDS[1][1] - height * heightFlask);
				ImagesResources.flaskImage.draw(g, 
						Constants.FLASK_COORDS[2][0],
						Constants.FLASK_COORDS[2][1]);
			}
			// Scales the level's stored score against 1000, multiplying first so that integer
			// division keeps precision. For example, an indicator height of 20 and a score of 500
			// give 10 segments.
			private int getIndicatorHeight(){
				int maxScore = DataManager.getLevelScore(parentScreen.world, parentScreen.level)[0];
				return (Constants.FLASK_INDICATOR_HEIGHT*maxScore/1000);
			}
		};
		layoutManager.add(resumeButton, Constants.IN_GAME_MENU_COORDS[0][0],
				Constants.IN_GAME_MENU_COORDS[0][1]);
		layoutManager.add(helpButton, Constants.IN_GAME_MENU_COORDS[1][0],
				Constants.IN_GAME_MENU_COORDS[1][1]);
		layoutManager.add(restartButton, Constants.IN_GAME_MENU_COORDS[3][0],
				Constants.IN_GAME_MENU_COORDS[3][1]);
		layoutManager.add(exitButton, Constants.IN_GAME_MENU_COORDS[4][0],
				Constants.IN_GAME_MENU_COORDS[4][1]);
		layoutManager.add(soundButton, Constants.IN_GAME_MENU_COORDS[5][0],
				Constants.IN_GAME_MENU_COORDS[5][1]);
		layoutManager.add(hintButton, Constants.IN_GAME_MENU_COORDS[6][0],
				Constants.IN_GAME_MENU_COORDS[6][1]);
		// On the boss level the hint button is added but hidden before execute(0), which then
		// skips it.
		if (bossHint != -1) {
			hintButton.setVisible(false);
		}
		layoutManager.execute(0);

		// Runs every 80 ms while the popup opens. On the third tick it clamps the frame to 2, ends
		// the effect so the buttons appear, and cancels itself.
		startRunnable = new Application.XRunnable() {
			public void run() {
				animationFrame++;
				if (animationFrame == 3) {
					isAnimationInProgress = false;
					animationFrame = 2;
					update();
					Application.cancelInvokeLater(startRunnableID);
				}
				Screen.repaint();
			}
		};
		// After an opening the frame is 2, so the first tick reaches 3. The popup shows effect
		// frame 2 for about 80 ms, then switches screens and cancels itself.
		closeRunnable = new Application.XRunnable() {
			public void run() {
				animationFrame++;
				if (animationFrame == 3) {
					isAnimationInProgress = false;
					animationFrame = 2;
					if (!toMainMenu) {
						Application.setScreen(parentScreen);
						closeScreen();
					} else {
						toMainMenu = false;
						GameScreen.getInstance().exitLevel();
					}
					Application.cancelInvokeLater(closeRunnableID);
					closeRunnableID = -1;
				}
				Screen.repaint();
			}
		};
		startRunnableID = Application.invokeLater(startRunnable, 80, true);
	}

	public void update() {
		repaint();
	}
	public void closeScreen() {

	}
	/**
	 * Sets the game status to 0, as resume does, and returns true.
	 */
	public boolean onClose() {
		closeScreen();
		GameScreen.gameStatus = 0;
		return true;
	}

	/**
	 * Splits milliseconds into minutes and seconds, padding the seconds to two digits. For
	 * example, 75000 gives "1:15", 65000 gives "1:05", and anything under 1000 gives "0:00".
	 */
	private String convertMsToTime(int ms) {
		String time = "0:00";
		int sec = ms / 1000;
		int min = sec / 60;
		sec -= min * 60;
		if (sec < 10) {
			time =
					new StringBuffer().append(min).append(":0").append(sec)
					.toString();
		} else {
			time =
					new StringBuffer().append(min).append(":").append(sec)
					.toString();
		}
		return time;
	}

	/**
	 * Lets a move through at most once per 500 ms; each accepted call restarts the window.
	 */
	private boolean isMoveAllowed() {
		long currTime = System.currentTimeMillis();
		if ((currTime - initTime) > 500) {
			initTime = currTime;
			return true;
		} else {
			return false;
		}
	}

	public void touchEvent(int touchEventType, int eventX, int eventY) {
		layoutManager.touchEvent(touchEventType, eventX, eventY);
	}

	public void onPaint(Graphics g) {
		super.onPaint(g);
		layoutManager.onPaint(g);
	}
	public static PauseScreen getInstance(GameScreen parent) {
		if (instance == null) {
			instance = new PauseScreen(parent);
		} else {
			instance.reinitialize(parent);
		}

		return instance;
	}
	/**
	 * The reused buttons may still carry the previous opening's images and disabled state. So the
	 * sound pair is chosen from the current setting, and the hint button is reset to its default
	 * pair and enabled before the hint rules run again.
	 */
	private void reinitialize(GameScreen parent) {
		parentScreen = parent;
		world = parentScreen.world;
		level = parentScreen.level;
		ImagesResources.initPauseMenu();

		if (parentScreen.level == 24) {
			bossHint = parentScreen.world + 5;
			isEnabled = true;
		} else {
			bossHint = -1;
			isEnabled = false;
		}
		if (!DataManager.isSoundEffectsEnabled) {
			soundButton.setOnImage(ImagesResources.gameMenuImages[5][3]);
			soundButton.setOffImage(ImagesResources.gameMenuImages[5][2]);
		} else {
			soundButton.setOnImage(ImagesResources.gameMenuImages[5][1]);
			soundButton.setOffImage(ImagesResources.gameMenuImages[5][0]);
		}

		timeToPass = (int) (Board.getInstance().hintTime - parentScreen.timeFromBeg);
		hintButton.setOffImage(ImagesResources.gameMenuImages[6][3]);
		hintButton.setOnImage(ImagesResources.gameMenuImages[6][4]);
		hintButton.setEnabled(true);

		if (bossHint == -1) {
			if (timeToPass <= 0) {
				isEnabled = true;
				if (!Board.getInstance().hints.isActive) {
					hintButton.setOffImage(ImagesResources.gameMenuImages[6][1]);
					hintButton.setOnImage(ImagesResources.gameMenuImages[6][2]);
				}
			} else {
				isEnabled = false;
				hintButton.setOffImage(ImagesResources.gameMenuImages[6][0]);
				hintButton.setOnImage(ImagesResources.gameMenuImages[6][0]);
				hintButton.setEnabled(false);
				time = convertMsToTime(timeToPass);
			}
		}
		worldLevel = new StringBuffer().append(parentScreen.world + 1).append("-")
				.append(parentScreen.level + 1).toString();
		worldLevelX =
				Constants.IN_GAME_MENU_COORDS[9][0] + (Constants.IN_GAME_MENU_COORDS[9][2] - levelFont.stringWidth(worldLevel)) / 2;
		animationFrame= 0;
		isAnimationInProgress= true;

		if (bossHint == -1) {
			hintButton.setVisible(true);
		} else {
			hintButton.setVisible(false);
		}

		layoutManager.execute(0);

		// An opening or closing effect still running from the last opening (a restart reloads
		// the level at once) is stopped, so it can neither close this opening nor lose its ID.
		Application.cancelInvokeLater(startRunnableID);
		Application.cancelInvokeLater(closeRunnableID);
		closeRunnableID = -1;
		startRunnableID= Application.invokeLater(startRunnable, 80, true);
	}
}
