/*
 * Shows the world picker: three world buttons, the total score, and a back button. Touching world
 * 0 or world 1 opens the level selector for that world, while world 2 has an empty touch action.
 * While DataManager.episode2Enable is false, world 1 uses its locked images and shows a
 * battery-progress caption under it. One instance is reused, and getInstance calls reinitialize so
 * the lock state, score text and button positions are refreshed from DataManager each time.
 * Touches and painting are forwarded to layoutManager.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.CustomButton;
import com.zaldaren.braincube2.engine.CustomManager;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.engine.UiScreen;
import com.zaldaren.braincube2.utils.Utils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class WorldSelectorScreen extends UiScreen{

	private static WorldSelectorScreen instance;
	
	CustomManager layoutManager;
	private CustomButton episode_0;
	private CustomButton episode_1;
	private CustomButton episode_2;
	
	private Font totalScoreFont;
	private int totalScoreX;
	private String totalScore;
	
	private Font battariesFont;
	private String battariesToOpenEpisode_1;	
	
	/**
	 * This value sets the start of the window for isMoveAllowed, first at construction and then at
	 * each accepted move.
	 */
	private long initTime = System.currentTimeMillis();

	private WorldSelectorScreen() {
		ImagesResources.initWorldSelector();

		episode_0 = new CustomButton(ImagesResources.worldSelectorButtonsImages[1][0], ImagesResources.worldSelectorButtonsImages[1][1], null, null){
			protected void touchAction() {
				SoundSystem.playButtonSound();
				closeScreen();
				Application.setScreen(LevelSelectorScreen.getInstance(0, -1));
			}
		};
		episode_1 = new CustomButton(ImagesResources.worldSelectorButtonsImages[2][2], ImagesResources.worldSelectorButtonsImages[2][3], null, null){
			protected void touchAction() {
				SoundSystem.playButtonSound();
				closeScreen();
				Application.setScreen(LevelSelectorScreen.getInstance(1, -1));
			}
		};
		// World 1 is built with its unlocked images and switched to the locked ones here. The
		// caption is batteries over the minimum: with 7 batteries and a minimum of 12 it reads
		// "7/12".
		if (!DataManager.episode2Enable){
			episode_1.setOffImage(ImagesResources.worldSelectorButtonsImages[2][0]);
			episode_1.setOnImage(ImagesResources.worldSelectorButtonsImages[2][1]);
			battariesToOpenEpisode_1 = new StringBuffer().append(DataManager.getTotalBatteries()).append("/").append(Constants.MIN_BATTARIES[0]).toString();
		}
		// The same image serves as both states, so this button never changes look when touched.
		episode_2 = new CustomButton(ImagesResources.worldSelectorButtonsImages[3][0], ImagesResources.worldSelectorButtonsImages[3][0], null, null){
			protected void touchAction() { }
		};

		totalScoreFont = Utils.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, 22);
		// The score is read once here and refreshed only in reinitialize, so it stays fixed while
		// the screen is shown.
		totalScore = new StringBuffer("Total score: ").append(DataManager.getTotalScore()).toString();
		
		battariesFont = Utils.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Constants.WORLD_SELECTOR_BATTERIES_TO_OPEN_FONT_SIZE);

		layoutManager = new CustomManager(){
			public void onPaint(Graphics g){

				ImagesResources.worldLevelSelectorBackground.draw(g, 0, 0);
				ImagesResources.worldSelectorSelectWorld.draw(g, Constants.WORLD_SELECTOR_COORDS[2][0], Constants.WORLD_SELECTOR_COORDS[2][1]);
				
				g.setColor(0xCBF6);
				
				g.setFont(totalScoreFont);
				g.drawString(totalScore, Constants.WORLD_SELECTOR_COORDS[1][0], Constants.WORLD_SELECTOR_COORDS[1][1], Graphics.TOP | Graphics.HCENTER);
				
				// The manager's own painting runs before the caption, so the caption is drawn over
				// the buttons.
				super.onPaint(g);

				// While world 1 is locked, its battery progress is drawn under its button.
				if (!DataManager.episode2Enable) {
					g.setFont(battariesFont);
					// The caption is centred on the world 1 button, with its top at the button's
					// bottom edge.
					g.drawString(battariesToOpenEpisode_1, Constants.WORLD_SELECTOR_COORDS[5][0] + episode_1.getWidth() / 2,
							Constants.WORLD_SELECTOR_COORDS[5][1] + episode_1.getHeight(), Graphics.TOP | Graphics.HCENTER);
				}
			}

			// Puts the buttons back at the positions they were added with. reinitialize calls
			// this on every reuse.
			public void execute(int code) {
				episode_0.setPosition(Constants.WORLD_SELECTOR_COORDS[4][0], Constants.WORLD_SELECTOR_COORDS[4][1]);
				episode_1.setPosition(Constants.WORLD_SELECTOR_COORDS[5][0], Constants.WORLD_SELECTOR_COORDS[5][1]);
				episode_2.setPosition(Constants.WORLD_SELECTOR_COORDS[6][0], Constants.WORLD_SELECTOR_COORDS[6][1]);
			};
		};
		layoutManager.add(episode_0, Constants.WORLD_SELECTOR_COORDS[4][0], Constants.WORLD_SELECTOR_COORDS[4][1]);
		layoutManager.add(episode_1, Constants.WORLD_SELECTOR_COORDS[5][0], Constants.WORLD_SELECTOR_COORDS[5][1]);
		layoutManager.add(episode_2, Constants.WORLD_SELECTOR_COORDS[6][0], Constants.WORLD_SELECTOR_COORDS[6][1]);

		CustomButton backButton = new CustomButton(ImagesResources.backButtonInactive, ImagesResources.backButtonActive, null) {
			protected void touchAction() {
				SoundSystem.playButtonSound();
				// Back opens the menu with true, while onClose passes false.
				Application.setScreen(MenuScreen.getInstance(true));
			}
		};

		layoutManager.add(backButton, Constants.BUTTON_BACK_X, Constants.BUTTON_BACK_Y);

		// Calling execute places all three world buttons at their coordinates.
		layoutManager.execute(0);
	}

	private void closeScreen() {
	}

	/**
	 * Returning true reports that the close was handled here, after switching to the menu.
	 */
	public boolean onClose() {
		closeScreen();
		Application.setScreen(MenuScreen.getInstance(false));
		return true;
	}

	/**
	 * Returns true only if more than 500 ms have passed since the last accepted call or since
	 * construction, and then restarts the window. For example, calls at 200, 600 and 900 ms return
	 * false, true and false, because the last one is only 300 ms after 600.
	 */
	private boolean isMoveAllowed(){
		long currTime = System.currentTimeMillis();

		if ((currTime - initTime) > 500){
			initTime = currTime;
			return true;
		} else return false;
	}
	
	/**
	 * This changes only the images. The caption disappears only once DataManager.episode2Enable is
	 * true, because onPaint checks that flag.
	 */
	public void unlockEpisode_1(){
		episode_1.setOffImage(ImagesResources.worldSelectorButtonsImages[2][2]);
		episode_1.setOnImage(ImagesResources.worldSelectorButtonsImages[2][3]);
		repaint();
	}

	public void touchEvent(int touchEventType, int eventX, int eventY){
		layoutManager.touchEvent(touchEventType, eventX, eventY);
	}

	/**
	 * The screen base paints first and the layout is drawn on top.
	 */
	public void onPaint(Graphics g){
		super.onPaint(g);
		layoutManager.onPaint(g);
	}

	public static WorldSelectorScreen getInstance() {
		if (instance == null) 
			instance = new WorldSelectorScreen(); 
		else{
			instance.reinitialize();
		}
		return instance; 
	}

	private void reinitialize() {
		ImagesResources.initWorldSelector();
		// Both branches set the images, so a world unlocked since the last visit shows as open and
		// its caption is cleared.
		if (!DataManager.episode2Enable){
			episode_1.setOffImage(ImagesResources.worldSelectorButtonsImages[2][0]);
			episode_1.setOnImage(ImagesResources.worldSelectorButtonsImages[2][1]);
			battariesToOpenEpisode_1 = new StringBuffer().append(DataManager.getTotalBatteries()).append("/").append(Constants.MIN_BATTARIES[0]).toString();
		}
		else{
			episode_1.setOffImage(ImagesResources.worldSelectorButtonsImages[2][2]);
			episode_1.setOnImage(ImagesResources.worldSelectorButtonsImages[2][3]);
			battariesToOpenEpisode_1 = "";
		}
		totalScore = new StringBuffer("Total score: ").append(DataManager.getTotalScore()).toString();
		layoutManager.execute(0);
	}
}
