/*
 * Plays a level over a background chosen per world. A layout manager paints the background, a
 * camera animation step, the board, and either a scrolling overlay or the move count and battery
 * row; the pause, scroll and hint buttons are painted on top. One instance is created and later
 * reinitialized for each new world and level, which reloads the background and restarts the game.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.components.ScoresManager;
import com.zaldaren.braincube2.engine.Bitmap;
import com.zaldaren.braincube2.engine.CustomManager;

import javax.microedition.lcdui.Graphics;

public class NormalGameScreen extends GameScreen {

	private static NormalGameScreen instance_normal;

	private NormalGameScreen(int iWorld, int iLevel) {
		super(iWorld, iLevel);
		// The path is built from world after super has run; world 2 gives
		// "/img/backgrounds/background_2.jpg".
		bg = new Bitmap("/img/backgrounds/background_" + world + ".jpg");

		layoutManager = new CustomManager() {

			public void onPaint(Graphics g) {
				hintButton.update(timeFromBeg);
				bg.draw(g, 0, 0);

				if (camera.isAnimationInProgress) {
					// Advances the camera animation one step per paint while it runs, before the
					// board is drawn.
					camera.makeSmoothAnimation();

				}
				drawBackgroundEffect(g);
				drawBoard(g);

				if (isScrollingMode) {
					ImagesResources.scrollingImage.draw(g, 0, 0);
				} else {
					g.setColor(0xFFFFFF);
					g.setFont(boldOblicueFont);
					// Right-aligns the move count 7 pixels from the right edge by subtracting its
					// measured width.
					int width = boldOblicueFont.stringWidth(moveCount);
					g.drawString(moveCount, Constants.SCREEN_WIDTH - width - 7, Constants.GAME_SCREEN_COORDS[3][1], 0);

					batteryCount = ScoresManager.getInstance().getCurrentBatteries();

					// Slot i uses GAME_SCREEN_COORDS[i], and the first batteryCount slots get the
					// filled image; with a maximum of 3 and 1 battery, the row shows filled,
					// empty, empty.
					for (int i = 0; i < batteryMaxCount; i++) {
						if (i < batteryCount) {
							ImagesResources.batterySymbolImages[1].draw(g, Constants.GAME_SCREEN_COORDS[i][0],
									Constants.GAME_SCREEN_COORDS[i][1]);
						} else {
							ImagesResources.batterySymbolImages[0].draw(g, Constants.GAME_SCREEN_COORDS[i][0],
									Constants.GAME_SCREEN_COORDS[i][1]);
						}
					}

				}
				// Children paint last, so the buttons appear over the board and the counters.
				super.onPaint(g);
			}

			public void execute(int code) {

			}

			public void arrangeChild() {
				pauseButton.setPosition(Constants.GAME_SCREEN_COORDS[4][0], Constants.GAME_SCREEN_COORDS[4][1]);
				scrollButton.setPosition(Constants.GAME_SCREEN_COORDS[5][0], Constants.GAME_SCREEN_COORDS[5][1]);
				hintButton.setPosition(Constants.GAME_SCREEN_COORDS[6][0], Constants.GAME_SCREEN_COORDS[6][1]);
			}

		};

		layoutManager.add(pauseButton, Constants.GAME_SCREEN_COORDS[4][0], Constants.GAME_SCREEN_COORDS[4][1]);
		layoutManager.add(scrollButton, Constants.GAME_SCREEN_COORDS[5][0], Constants.GAME_SCREEN_COORDS[5][1]);
		layoutManager.add(hintButton, Constants.GAME_SCREEN_COORDS[6][0], Constants.GAME_SCREEN_COORDS[6][1]);

		layoutManager.arrangeChild();

		startGame();

		layoutManager.execute(0);
	}

	/**
	 * Replaces the inherited paint entirely, so everything is drawn by layoutManager.
	 */
	public void onPaint(Graphics g) {
		layoutManager.onPaint(g);
	}

	public static NormalGameScreen getInstance(int iWorld, int iLevel) {
		if (instance_normal == null) {
			instance_normal = new NormalGameScreen(iWorld, iLevel);
		} else {
			instance_normal.reinitialize(iWorld, iLevel);
		}
		return instance_normal;
	}

	/**
	 * Repeats the constructor's steps after the superclass reset, because bg depends on the new
	 * world.
	 */
	protected void reinitialize(int iWorld, int iLevel) {
		super.reinitialize(iWorld, iLevel);
		bg = new Bitmap("/img/backgrounds/background_" + world + ".jpg");
		layoutManager.arrangeChild();
		startGame();

		layoutManager.execute(0);
	}
}
