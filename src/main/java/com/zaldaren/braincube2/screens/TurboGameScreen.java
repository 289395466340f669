/*
 * Runs the game screen in turbo mode: it draws a per-world background, loads the turbo images, and
 * paints the board with either a scrolling overlay or the move counter. A single instance is
 * shared and reused, so each later visit reloads its assets and restarts the game in reinitialize.
 * Each exit path stops the turbo sound before handing over to the parent screen.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.engine.Bitmap;
import com.zaldaren.braincube2.engine.CustomManager;

import javax.microedition.lcdui.Graphics;

public class TurboGameScreen extends GameScreen {

	private static TurboGameScreen instance_turbo;

	private TurboGameScreen(int iWorld, int iLevel) {

		super(iWorld, iLevel);
		bg = new Bitmap("/img/backgrounds/background_"+world+".jpg");

		ImagesResources.loadTurbo();

		layoutManager = new CustomManager(){

			public void onPaint(Graphics g) {
				bg.draw(g, 0, 0);
				// The camera animation is stepped here, once per paint, before the board is drawn,
				// so the board uses the updated camera position.
				if (camera.isAnimationInProgress)
					camera.makeSmoothAnimation();
				drawBackgroundEffect(g);
				drawBoard(g);
				if (isScrollingMode)
					ImagesResources.scrollingImage.draw(g, 0, 0);
				else{
					g.setColor(0xffffff);
					g.setFont(boldOblicueFont);
					int width = boldOblicueFont.stringWidth(moveCount);
					// The x value right-aligns the counter with its right edge 7 px from the
					// screen edge. MIDP treats an anchor of 0 as TOP | LEFT.
					g.drawString(moveCount, Constants.SCREEN_WIDTH - width - 7, Constants.GAME_SCREEN_COORDS[3][1], 0);
				}
				super.onPaint(g);
			}

			public void execute(int code) { }
		};

		layoutManager.add(pauseButton, Constants.GAME_SCREEN_COORDS[4][0], Constants.GAME_SCREEN_COORDS[4][1]);
		layoutManager.add(scrollButton, Constants.GAME_SCREEN_COORDS[5][0], Constants.GAME_SCREEN_COORDS[5][1]);

		startGame();
		layoutManager.execute(0);
	}

	public void exitLevel(){
		// The turbo sound is stopped before the parent runs, so it is never still playing after
		// the level is left.
		SoundSystem.stopTurbo();
		super.exitLevel();
	}

	public void openWorldSelector(){
		SoundSystem.stopTurbo();
		super.openWorldSelector();
	}

	public void reloadLevel(){
		SoundSystem.stopTurbo();
		super.reloadLevel();
	}

	public void onPaint(Graphics g){
		layoutManager.onPaint(g);
	}

	/**
	 * The first call builds the screen; later calls reuse it and apply the new world and level
	 * through reinitialize.
	 */
	public static TurboGameScreen getInstance(int iWorld, int iLevel) {
		if (instance_turbo == null) 
			instance_turbo = new TurboGameScreen(iWorld, iLevel); 
		else{
			instance_turbo.reinitialize(iWorld, iLevel);
		}
		return instance_turbo; 
	}

	protected void reinitialize(int iWorld, int iLevel) {
		super.reinitialize(iWorld, iLevel);
		// The background is reloaded because the world may differ from the one the instance last
		// showed.
		bg = new Bitmap("/img/backgrounds/background_"+world+".jpg");
		ImagesResources.loadTurbo();
		startGame();
		layoutManager.execute(0);
	}
}
