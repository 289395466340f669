/*
 * Loads the game's bitmaps from fixed resource paths into public static fields, which other code
 * reads directly. init() runs first: it loads a few images that are always needed and creates the
 * empty arrays that the other loaders fill. Each screen or level loader then fills its slots on
 * demand. Most loaders skip slots that are already non-null, so repeated calls are cheap and
 * images shared between screens are loaded only once. freeMenuScreen and freeAboutScreen drop the
 * only references this class holds to the menu and about images.
 */
package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.engine.Bitmap;

/**
 * This class represents common Image links loader for application.
 *
 */
final public class ImagesResources {
	/**
	 * One row per world. Column 0 is the number of background effect images that initLevel loads
	 * for that world: world 0 loads effect_0_0 and effect_0_1, and world 1 loads three. Only
	 * column 0 is read here, and any world index other than 0 or 1 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int BACKGROUND_EFFECT_PROP[][] = {
	    { 2, 20 },
	    { 3, 2 }    	
	};
	
	/**
	 * Rows of 4, 4, 2, 2 and 2 slots are created by init and filled by initLevelSelector, so init
	 * must run before the level selector is shown.
	 */
	public static Bitmap[][] levelSelectorButtonsImages;
	public static Bitmap levelSelectorSelectLevel;

	/**
	 * Shared by the level selector and the world selector; whichever of their loaders runs first
	 * loads it, and the other keeps it.
	 */
	public static Bitmap worldLevelSelectorBackground;
	
	/**
	 * Rows of 2, 2, 4 and 1 slots are created by init and filled by initWorldSelector.
	 */
	public static Bitmap[][] worldSelectorButtonsImages;
	public static Bitmap worldSelectorSelectWorld;
	
	public static Bitmap shadowImage;
	
	// menu screen
	public static Bitmap menuScreenBackground;
	/**
	 * A jagged array that initMenuScreen creates and fills and freeMenuScreen sets back to null,
	 * so readers must not hold it across a free.
	 */
	public static Bitmap menuScreenButtons[][];
	
	// about screen
	public static Bitmap aboutBackground;
	public static Bitmap aboutButtonImages[][];
	
	//achievements screen
	public static Bitmap achievementBackground;
	public static Bitmap achievementTitle;
	/**
	 * init creates 17 slots, matching the loop bound in initAchievementsScreen.
	 */
	public static Bitmap achievementImages[];
	
	public static Bitmap separatorImage;
	
	// cells
	public static Bitmap cellImages[][];
	
	// backgrounds
	public static Bitmap scrollingImage;
	/**
	 * Replaced by every initLevel call with an array sized for that world, so images from the
	 * previous world are no longer held here.
	 */
	public static Bitmap backgroundEffectImages[];
	
	// cube
	public static Bitmap cubeImages[];
	
	// battery
	public static Bitmap batteryImages[];
	
	// battery indicator
	public static Bitmap batteryIndicatorImages[];
	
	// hint
	public static Bitmap hintImages[];
	
	// game touch buttons
	public static Bitmap gameTouchButtons[][];
	
	// game menu images	
	public static Bitmap gameMenuImages[][];
	/**
	 * Loaded on first use by initPauseMenu and kept afterwards.
	 */
	public static Bitmap gameMenuLevelImage;
	
	/**
	 * Shared by the pause menu and the end-game popup; both loaders check for null, so the image
	 * is loaded only once.
	 */
	public static Bitmap popupBackgroundImage;
	
	// popup effects
	public static Bitmap popupEffectImages[];
	
	public static Bitmap flaskImage;
	/**
	 * init creates four slots, which initPauseMenu or initEndGame fills, whichever runs first.
	 */
	public static Bitmap flaskIndicatorImages[];

	// end game screen images	
	public static Bitmap endGameImages[][];
	/**
	 * Loaded only by initEndGame.
	 */
	public static Bitmap endGameCompleteImage;
	
	// battery image on end screen
	public static Bitmap batterySymbolImages[];
	
	// splash
	public static Bitmap splashImage;
	
	// bosses
	public static Bitmap magnetBossImages[];
	/**
	 * Created lazily by loadMagneto, like the other magnet images; init does not touch the magnet
	 * fields.
	 */
	public static Bitmap magnetCellImage;
	public static Bitmap magnetAnimationImages[];
	
	/**
	 * loadTurbo creates seven slots but loads only indices 0 to 4, so slots 5 and 6 stay null
	 * unless something else sets them.
	 */
	public static Bitmap turboBossImages[];
	
	// ads
	public static Bitmap bannerDefault;
	public static Bitmap bannerDefaultFocus;
	public static Bitmap bannerDefaultUnfocus;
	
	/**
	 * init creates two slots, and initWorldSelector fills them from the world_selector
	 * stop_ads_button images.
	 */
	public static Bitmap adsStopButton[];
			
	public static Bitmap backButtonActive;
	public static Bitmap backButtonInactive;
	
	/**
	 * initHelpImages replaces this array on each call, with a length equal to its argument.
	 */
	public static Bitmap helpImages[];

	/**
	 * init creates a 3 by 2 grid, and initFBTwitterButtons fills it as button_k_i.
	 */
	public static Bitmap fbTwitterButtons[][];
	public static Bitmap fbTwitterBackground;

	public static Bitmap rateImage;
	
	/**
	 * init creates a 6 by 2 grid, and initCommonPupupButtons fills it.
	 */
	public static Bitmap commonPopupButtons[][];
	
	/**
	 * Loads every menu image with no null checks, so each call rebuilds all of them, including
	 * shadowImage. File names follow button_row_index; for example, row 3 slot 1 comes from
	 * /img/menu/button_3_1.png.
	 */
	public static void initMenuScreen() {
		shadowImage = new Bitmap( "/img/shadow.png" );
		
		// menu
		menuScreenBackground = new Bitmap( "/img/menu/background.jpg" );
		
		// Rows have different lengths: row 0 holds six images, rows 1 and 2 hold four, and rows 3
		// to 8 hold two each. The loop bounds below must match these lengths.
		menuScreenButtons = new Bitmap[9][];
		
		menuScreenButtons[0] = new Bitmap[6];
		
		for( int k = 0; k < 6; k++ ) {
			menuScreenButtons[0][k] = new Bitmap( "/img/menu/button_0_" + k + ".png" );
		}
		
		menuScreenButtons[1] = new Bitmap[4];
		
		for( int k = 0; k < 4; k++ ) {
			menuScreenButtons[1][k] = new Bitmap( "/img/menu/button_1_" + k + ".png" );
		}
		
		menuScreenButtons[2] = new Bitmap[4];
		
		for( int k = 0; k < 4; k++ ) {
			menuScreenButtons[2][k] = new Bitmap( "/img/menu/button_2_" + k + ".png" );
		}
		
		for( int i = 3; i < 9; i++ ) {
			menuScreenButtons[i] = new Bitmap[2];
			
			for( int k = 0; k < 2; k++ ) {
				menuScreenButtons[i][k] = new Bitmap( "/img/menu/button_" + i + "_" + k + ".png" );
			}
		}
	}
	
	/**
	 * Only the menu background and buttons are released; shadowImage stays loaded. Code that reads
	 * menuScreenButtons after this call gets null until initMenuScreen runs again.
	 */
	public static void freeMenuScreen() {
		menuScreenBackground = null;	
		menuScreenButtons = null;		
	}
	
	/**
	 * Fills a 7 by 2 grid without checking for existing images, so each call loads all fourteen
	 * images again; freeAboutScreen releases them.
	 */
	public static void initAboutScreen() {
		aboutBackground = new Bitmap( "/img/about/background.jpg" );
		aboutButtonImages = new Bitmap[7][2];
		
		for( int i = 0; i < 7; i++ ) {
			for( int k = 0; k < 2; k++ ) {
				aboutButtonImages[i][k] = new Bitmap( "/img/about/button_" + i + "_" + k + ".png" );
			}
		}
	}
	
	public static void freeAboutScreen() {
		aboutBackground = null;
		aboutButtonImages = null;
	}
	
	/**
	 * Must be called before initLevel, initPauseMenu, initEndGame, initLevelSelector,
	 * initWorldSelector, initFBTwitterButtons, initCommonPupupButtons and initAchievementsScreen.
	 * Those methods index straight into the arrays created here and would throw
	 * NullPointerException otherwise.
	 */
	public static void init() {
		backButtonActive = new Bitmap( "/img/menu/Button_back_pressed.png" );
		backButtonInactive = new Bitmap( "/img/menu/Button_back.png" );
		
		splashImage = new Bitmap( "/img/splash.jpg" );
		
		// Constants.NUM_CELLS must be at least 17 for the row assignments below. Each row length
		// sets how many images initLevel loads for that cell type; for example, cell 6 gets twelve
		// images named cell_6_0 to cell_6_11.
		cellImages = new Bitmap[Constants.NUM_CELLS][];
		cellImages[0] = new Bitmap[4];
		cellImages[1] = new Bitmap[1];
		cellImages[2] = new Bitmap[8];
		cellImages[3] = new Bitmap[2];
		cellImages[4] = new Bitmap[6];
		cellImages[5] = new Bitmap[1];
		cellImages[6] = new Bitmap[12];
		cellImages[7] = new Bitmap[6];
		cellImages[8] = new Bitmap[2];
		cellImages[9] = new Bitmap[2];
		cellImages[10] = new Bitmap[3];
		cellImages[11] = new Bitmap[5];
		cellImages[12] = new Bitmap[12];
		cellImages[13] = new Bitmap[3];
		cellImages[14] = new Bitmap[1];
		cellImages[15] = new Bitmap[1];
		cellImages[16] = new Bitmap[4];
		
		cubeImages = new Bitmap[16];
		for( int i = 0; i < 16; i++ ) {
			cubeImages[i] = new Bitmap( "/img/cube/cube_" + i + ".png" );
		}
		
		batteryImages = new Bitmap[6];
		for( int i = 0; i < 6; i++ ) {
			batteryImages[i] = new Bitmap( "/img/battery/battery_" + i + ".png" );
		}
		
		batteryIndicatorImages = new Bitmap[12];
		for( int i = 0; i < 12; i++ ) {
			batteryIndicatorImages[i] = new Bitmap( "/img/battery/indicator_" + i + ".png" );
		}

		hintImages = new Bitmap[5];
		for( int i = 0; i < 5; i++ ) {
			hintImages[i] = new Bitmap( "/img/hint/hint_" + i + ".png" );
		}
		
		// Row 2 has a third slot, while rows 0 and 1 have two.
		gameTouchButtons = new Bitmap[3][];
		gameTouchButtons[0] = new Bitmap[2];
		gameTouchButtons[1] = new Bitmap[2];
		gameTouchButtons[2] = new Bitmap[3];

		// The loop covers only indices 0 and 1 of each row, which fills rows 0 and 1 completely
		// and leaves the third slot of row 2 for the separate load below.
		for( int k = 0; k < 3; k++ ) {
			for( int i = 0; i < 2; i++ ) {
				if( gameTouchButtons[k][i] == null ) {
					gameTouchButtons[k][i] = new Bitmap( "/img/gameview/button_" + k + "_" + i + ".png" );
				}
			}
		}

		gameTouchButtons[2][2] = new Bitmap( "/img/gameview/button_2_2.png" );

		// Only the row arrays are created here; initPauseMenu loads the images.
		gameMenuImages = new Bitmap[7][];
		gameMenuImages[0] = new Bitmap[2];
		gameMenuImages[1] = new Bitmap[2];
		gameMenuImages[2] = new Bitmap[4];
		gameMenuImages[3] = new Bitmap[2];
		gameMenuImages[4] = new Bitmap[2];
		gameMenuImages[5] = new Bitmap[4];
		gameMenuImages[6] = new Bitmap[7];

		flaskIndicatorImages = new Bitmap[4];
		popupEffectImages = new Bitmap[3];

		// Row 5 has a single slot, and initEndGame fills it from button_4_0.
		endGameImages = new Bitmap[6][];
		endGameImages[0] = new Bitmap[2];
		endGameImages[1] = new Bitmap[2];
		endGameImages[2] = new Bitmap[4];
		endGameImages[3] = new Bitmap[2];
		endGameImages[4] = new Bitmap[2];
		endGameImages[5] = new Bitmap[1];

		batterySymbolImages = new Bitmap[2];
		
		levelSelectorButtonsImages = new Bitmap[5][];
		levelSelectorButtonsImages[0] = new Bitmap[4];
		levelSelectorButtonsImages[1] = new Bitmap[4];
		levelSelectorButtonsImages[2] = new Bitmap[2];
		levelSelectorButtonsImages[3] = new Bitmap[2];
		levelSelectorButtonsImages[4] = new Bitmap[2];
		
		worldSelectorButtonsImages = new Bitmap[4][];
		worldSelectorButtonsImages[0] = new Bitmap[2];
		worldSelectorButtonsImages[1] = new Bitmap[2];
		worldSelectorButtonsImages[2] = new Bitmap[4];
		worldSelectorButtonsImages[3] = new Bitmap[1];
		
		adsStopButton = new Bitmap[2];
		
		fbTwitterButtons = new Bitmap[3][2];
		
		commonPopupButtons = new Bitmap[6][2];
		
		achievementImages = new Bitmap[17];
	}
	
	/**
	 * Requires init() to have run first, because it reads batterySymbolImages and cellImages.
	 * world must be 0 or 1, and activeCells must have at least Constants.NUM_CELLS entries. An
	 * entry of exactly 1 marks a cell type whose images are needed; any other value skips that
	 * type.
	 */
	public static void initLevel( int world, int level, int activeCells[] ) {
		// Sized from column 0 of the world's row, so world 1 gets three slots, effect_1_0 to
		// effect_1_2.
		backgroundEffectImages = new Bitmap[BACKGROUND_EFFECT_PROP[world][0]];
		
		for( int i = 0; i < BACKGROUND_EFFECT_PROP[world][0]; i++ ) {
			backgroundEffectImages[i] = new Bitmap( "/img/backgrounds/effect_" + world + "_" + i + ".png" );
		}
		
		// The scrolling image does not depend on the world, so it is loaded once and reused by
		// later levels.
		if( scrollingImage == null ) {
			scrollingImage = new Bitmap( "/img/backgrounds/scroll.png" );
		}
		
		// initEndGame fills these same two slots, so whichever of the two runs first does the
		// loading.
		for( int i = 0; i < 2; i++ ) {
			if( batterySymbolImages[i] == null ) {
				batterySymbolImages[i] = new Bitmap( "/img/end/battery_" + i + ".png" );
			}
		}

		// load cells
		for( int k = 0; k < Constants.NUM_CELLS; k++ ) {
			// check if this cell is active
			if( activeCells[k] == 1 ) {
				// Each case loads as many images as the row created in init holds. Images loaded
				// for earlier levels stay in place, so the set of loaded cell images only grows;
				// for example, activeCells {1,0,1,...} loads cell_0_0 to cell_0_3 and cell_2_0 to
				// cell_2_7. Indices with no case are ignored.
				switch( k ) {
				case 0:
					for( int i = 0; i < 4; i++ ) {
						if( cellImages[0][i] == null ) {
							cellImages[0][i] = new Bitmap( "/img/cells/cell_0_" + i + ".png" );
						}
					}
				break;
				case 1:
					for( int i = 0; i < 1; i++ ) {
						if( cellImages[1][i] == null ) {
							cellImages[1][i] = new Bitmap( "/img/cells/cell_1_" + i + ".png" );
						}
					}
				break;
				case 2:
					for( int i = 0; i < 8; i++ ) {
						if( cellImages[2][i] == null ) {
							cellImages[2][i] = new Bitmap( "/img/cells/cell_2_" + i + ".png" );
						}
					}
				break;
				case 3:
					for( int i = 0; i < 2; i++ ) {
						if( cellImages[3][i] == null ) {
							cellImages[3][i] = new Bitmap( "/img/cells/cell_3_" + i + ".png" );
						}
					}
				break;
				case 4:
					for( int i = 0; i < 6; i++ ) {
						if( cellImages[4][i] == null ) {
							cellImages[4][i] = new Bitmap( "/img/cells/cell_4_" + i + ".png" );
						}
					}
				break;
				case 5:
					for( int i = 0; i < 1; i++ ) {
						if( cellImages[5][i] == null ) {
							cellImages[5][i] = new Bitmap( "/img/cells/cell_5_" + i + ".png" );
						}
					}
				break;
				case 6:
					for( int i = 0; i < 12; i++ ) {
						if( cellImages[6][i] == null ) {
							cellImages[6][i] = new Bitmap( "/img/cells/cell_6_" + i + ".png" );
						}
					}
				break;
				case 7:
					for( int i = 0; i < 6; i++ ) {
						if( cellImages[7][i] == null ) {
							cellImages[7][i] = new Bitmap( "/img/cells/cell_7_" + i + ".png" );
						}
					}
				break;
				case 8:
					for( int i = 0; i < 2; i++ ) {
						if( cellImages[8][i] == null ) {
							cellImages[8][i] = new Bitmap( "/img/cells/cell_8_" + i + ".png" );
						}
					}
				break;
				case 9:
					for( int i = 0; i < 2; i++ ) {
						if( cellImages[9][i] == null ) {
							cellImages[9][i] = new Bitmap( "/img/cells/cell_9_" + i + ".png" );
						}
					}
				break;
				case 10:
					for( int i = 0; i < 3; i++ ) {
						if( cellImages[10][i] == null ) {
							cellImages[10][i] = new Bitmap( "/img/cells/cell_10_" + i + ".png" );
						}
					}
				break;
				case 11:
					for( int i = 0; i < 5; i++ ) {
						if( cellImages[11][i] == null ) {
							cellImages[11][i] = new Bitmap( "/img/cells/cell_11_" + i + ".png" );
						}
					}
				break;
				case 12:
					for( int i = 0; i < 12; i++ ) {
						if( cellImages[12][i] == null ) {
							cellImages[12][i] = new Bitmap( "/img/cells/cell_12_" + i + ".png" );
						}
					}
				break;
				case 13:
					for( int i = 0; i < 3; i++ ) {
						if( cellImages[13][i] == null ) {
							cellImages[13][i] = new Bitmap( "/img/cells/cell_13_" + i + ".png" );
						}
					}
				break;
				case 14:
					for( int i = 0; i < 1; i++ ) {
						if( cellImages[14][i] == null ) {
							cellImages[14][i] = new Bitmap( "/img/cells/cell_14_" + i + ".png" );
						}
					}
				break;
				case 15:
					for( int i = 0; i < 1; i++ ) {
						if( cellImages[15][i] == null ) {
							cellImages[15][i] = new Bitmap( "/img/cells/cell_15_" + i + ".png" );
						}
					}
				break;
				case 16:
					for( int i = 0; i < 4; i++ ) {
						if( cellImages[16][i] == null ) {
							cellImages[16][i] = new Bitmap( "/img/cells/cell_16_" + i + ".png" );
						}
					}
				break;
				}
			}
		}
	}

	/**
	 * Creates its own arrays when they are null, so it does not depend on init. Repeated calls
	 * load nothing new once every slot is filled: five boss images, one cell image and three wave
	 * images.
	 */
	public static void loadMagneto() {
		if( magnetBossImages == null ) magnetBossImages = new Bitmap[5];
		
		for( int i = 0; i < 5; i++ ) {
			if( magnetBossImages[i] == null ) {
				magnetBossImages[i] = new Bitmap( "/img/bosses/magnet/magnet_" + i + ".png" );
			}
		}
		
		if( magnetCellImage == null ) {
			magnetCellImage = new Bitmap( "/img/bosses/magnet/cell_0.png" );
		}
		
		if( magnetAnimationImages == null ) {
			magnetAnimationImages = new Bitmap[3];			
		}
		
		for( int i = 0; i < 3; i++ ) {
			if( magnetAnimationImages[i] == null ) {
				magnetAnimationImages[i] = new Bitmap( "/img/bosses/magnet/waves_" + i + ".png" );
			}	
		}
	}
	
	/**
	 * Creates the array when it is null, then loads turbo_0 to turbo_4 into slots that are still
	 * empty.
	 */
	public static void loadTurbo() {
		if( turboBossImages == null ) turboBossImages = new Bitmap[7];

		for( int i = 0; i < 5; i++ ) {
			if( turboBossImages[i] == null ) {
				turboBossImages[i] = new Bitmap( "/img/bosses/turbo/turbo_" + i + ".png" );
			}
		}
	}
	
	/**
	 * Requires init() to have run first, because it fills popupEffectImages, flaskIndicatorImages
	 * and gameMenuImages rows 0 to 6, which init creates. The popup background, effects,
	 * indicators and flask are shared with initEndGame, so the null checks keep those images from
	 * loading twice.
	 */
	public static void initPauseMenu() {
		if( popupBackgroundImage == null ) {
			popupBackgroundImage = new Bitmap( "/img/popup/background.png" );
		}
		
		if( gameMenuLevelImage == null ) {
			gameMenuLevelImage = new Bitmap( "/img/game_menu/level.png" );
		}

		for( int i = 0; i < 3; i++ ) {
			if( popupEffectImages[i] == null ) {
				popupEffectImages[i] = new Bitmap( "/img/popup/effect_" + i + ".png" );
			}
		}

		for( int i = 0; i < 4; i++ ) {
			if( flaskIndicatorImages[i] == null ) {
				flaskIndicatorImages[i] = new Bitmap( "/img/popup/indicator_" + i + ".png" );
			}
		}

		if( flaskImage == null ) {
			flaskImage = new Bitmap( "/img/popup/flask.png" );
		}

		for( int i = 0; i < 2; i++ ) {
			if( gameMenuImages[0][i] == null ) {
				gameMenuImages[0][i] = new Bitmap( "/img/game_menu/button_0_"+ i + ".png" );
			}
		}
		
		for( int i = 0; i < 2; i++ ) {
			if( gameMenuImages[1][i] == null ) {
				gameMenuImages[1][i] = new Bitmap( "/img/game_menu/button_1_"+ i + ".png" );
			}
		}
		
		for( int i = 0; i < 2; i++ ) {
			if( gameMenuImages[2][i] == null ) {
				gameMenuImages[2][i] = new Bitmap( "/img/game_menu/button_2_"+ i + ".png" );
			}
		}
		
		for( int i = 0; i < 2; i++ ) {
			if( gameMenuImages[3][i] == null ) {
				gameMenuImages[3][i] = new Bitmap( "/img/game_menu/button_3_"+ i + ".png" );
			}
		}

		for( int i = 0; i < 2; i++ ) {
			if( gameMenuImages[4][i] == null ) {
				gameMenuImages[4][i] = new Bitmap( "/img/game_menu/button_4_"+ i + ".png" );
			}
		}
		
		// Row 5 is replaced with a new array on each call, so its null checks always pass and all
		// four button_5 images load again every time. The other rows keep the images they already
		// hold.
		gameMenuImages[5] = new Bitmap[4];
		for( int i = 0; i < 4; i++ ) {
			if( gameMenuImages[5][i] == null ) {
				gameMenuImages[5][i] = new Bitmap( "/img/game_menu/button_5_" + i + ".png" );
			}
		}
		
		// Row 6 was created with seven slots in init, matching this loop.
		for( int i = 0; i < 7; i++ ) {
			if( gameMenuImages[6][i] == null ) {
				gameMenuImages[6][i] = new Bitmap( "/img/game_menu/button_6_" + i + ".png" );
			}
		}
	}
	
	/**
	 * Requires init() to have run first. Shares the popup background, effects, flask and indicator
	 * images with initPauseMenu, and the battery symbols with initLevel.
	 */
	public static void initEndGame() {
		if( popupBackgroundImage == null ) {
			popupBackgroundImage = new Bitmap( "/img/popup/background.png" );
		}

		if( endGameCompleteImage == null ) {
			endGameCompleteImage = new Bitmap( "/img/end/complete.png" );
		}

		for( int i = 0; i < 3; i++ ) {
			if( popupEffectImages[i] == null ) {
				popupEffectImages[i] = new Bitmap( "/img/popup/effect_" + i + ".png" );
			}
		}

		for( int i = 0; i < 4; i++ ) {
			if( flaskIndicatorImages[i] == null ) {
				flaskIndicatorImages[i] = new Bitmap( "/img/popup/indicator_" + i + ".png" );
			}
		}

		if( flaskImage == null ) {
			flaskImage = new Bitmap( "/img/popup/flask.png" );
		}
		
		for( int i = 0; i < 2; i++ ) {
			if( endGameImages[0][i] == null ) {
				endGameImages[0][i] = new Bitmap( "/img/end/button_0_" + i + ".png" );
			}
		}
		
		for( int i = 0; i < 2; i++ ) {
			if( endGameImages[1][i] == null ) {
				endGameImages[1][i] = new Bitmap( "/img/end/button_1_" + i + ".png" );
			}
		}
		
		// Row 2 is filled from the game_menu button_5 files, not from an end-screen file. This
		// gives separate Bitmap objects loaded from the same paths as gameMenuImages row 5.
		for( int i = 0; i < 4; i++ ) {
			if( endGameImages[2][i] == null ) {
				endGameImages[2][i] = new Bitmap( "/img/game_menu/button_5_" + i + ".png" );
			}
		}
		
		// From here on, the row index and the file number differ: row 3 loads end/button_2, row 4
		// loads end/button_3, and row 5 loads end/button_4_0.
		for( int i = 0; i < 2; i++ ) {
			if( endGameImages[3][i] == null ) {
				endGameImages[3][i] = new Bitmap( "/img/end/button_2_" + i + ".png" );
			}
		}
		
		for( int i = 0; i < 2; i++ ) {
			if( endGameImages[4][i] == null ) {
				endGameImages[4][i] = new Bitmap( "/img/end/button_3_" + i + ".png" );
			}
		}
		
		if( endGameImages[5][0] == null ) {
			endGameImages[5][0] = new Bitmap( "/img/end/button_4_0.png" );			
		}
		
		for( int i = 0; i < 2; i++ ) {
			if( batterySymbolImages[i] == null ) {
				batterySymbolImages[i] = new Bitmap( "/img/end/battery_" + i + ".png" );
			}
		}
	}
	
	/**
	 * Requires init() to have run first. Each row is filled only where a slot is empty, so coming
	 * back to this screen loads nothing new.
	 */
	public static void initLevelSelector() {
		if( worldLevelSelectorBackground == null ) {
			worldLevelSelectorBackground = new Bitmap( "/img/level_selector/background.jpg" );
		}
		
		if( levelSelectorSelectLevel == null ) {
			levelSelectorSelectLevel = new Bitmap( "/img/level_selector/select.png" );
		}
		
		for( int i = 0; i < 4; i++ ) {
			if( levelSelectorButtonsImages[0][i] == null ) {
				levelSelectorButtonsImages[0][i] = new Bitmap( "/img/level_selector/button_0_" + i + ".png" );
			}
		}
		
		for( int i = 0; i < 4; i++ ) {
			if( levelSelectorButtonsImages[1][i] == null ) {
				levelSelectorButtonsImages[1][i] = new Bitmap( "/img/level_selector/button_1_" + i + ".png" );
			}
		}
		
		for( int i = 0; i < 2; i++ ) {
			if( levelSelectorButtonsImages[2][i] == null ) {
				levelSelectorButtonsImages[2][i] = new Bitmap( "/img/level_selector/button_2_" + i + ".png" );
			}
		}
		
		// Row 3 loads the end-screen button_1 images, and row 4 loads level_selector/button_3. The
		// row numbers therefore do not match the file numbers in this directory.
		for( int i = 0; i < 2; i++ ) {
			if( levelSelectorButtonsImages[3][i] == null ) {
				levelSelectorButtonsImages[3][i] = new Bitmap( "/img/end/button_1_" + i + ".png" );
			}
		}
		
		for( int i = 0; i < 2; i++ ) {
			if( levelSelectorButtonsImages[4][i] == null ) {
				levelSelectorButtonsImages[4][i] = new Bitmap( "/img/level_selector/button_3_" + i + ".png" );
			}
		}
	}
	
	/**
	 * Requires init() to have run first, because it fills worldSelectorButtonsImages and
	 * adsStopButton. The background is shared with initLevelSelector.
	 */
	public static void initWorldSelector() {
		if( worldLevelSelectorBackground == null ) {
			worldLevelSelectorBackground = new Bitmap( "/img/level_selector/background.jpg" );
		}
		
		if( worldSelectorSelectWorld == null ) {
			worldSelectorSelectWorld = new Bitmap( "/img/world_selector/select.png" );
		}
		
		// Row 0 loads the end-screen button_1 images, and rows 1 to 3 load world_selector button_0
		// to button_2, so each file number is one less than its row number.
		for( int i = 0; i < 2; i++ ) {
			if( worldSelectorButtonsImages[0][i] == null ) {
				worldSelectorButtonsImages[0][i] = new Bitmap( "/img/end/button_1_" + i + ".png" );
			}
		}
		
		for( int i = 0; i < 2; i++ ) {
			if( worldSelectorButtonsImages[1][i] == null ) {
				worldSelectorButtonsImages[1][i] = new Bitmap( "/img/world_selector/button_0_" + i + ".png" );
			}
		}
		
		for( int i = 0; i < 4; i++ ) {
			if( worldSelectorButtonsImages[2][i] == null ) {
				worldSelectorButtonsImages[2][i] = new Bitmap( "/img/world_selector/button_1_" + i + ".png" );
			}
		}
		
		for( int i = 0; i < 1; i++ ) {
			if( worldSelectorButtonsImages[3][i] == null ) {
				worldSelectorButtonsImages[3][i] = new Bitmap( "/img/world_selector/button_2_" + i + ".png" );
			}
		}
		
		for( int i = 0; i < 2; i++ ) {
			if( adsStopButton[i] == null ) {
				adsStopButton[i] = new Bitmap( "/img/world_selector/stop_ads_button_" + i + ".png" );
			}
		}
	}
	
	/**
	 * numImages must not be negative, or the array allocation throws NegativeArraySizeException.
	 * The array is new on each call, so every slot is empty and all images from /img/help/0.png up
	 * to numImages-1 load again.
	 */
	public static void initHelpImages(int numImages) {
		helpImages = new Bitmap[numImages];
		
		for( int i = 0; i < numImages; i++ ) {
			if( helpImages[i] == null ) {
				helpImages[i] = new Bitmap( "/img/help/" + i + ".png" );
			}
		}
	}
	
	public static void initRateImages() {
		if( rateImage == null ) {
			rateImage = new Bitmap( "/img/rate/image.png" );
		}
	}
	
	/**
	 * Requires init() to have run first, because it fills the 3 by 2 grid that init creates. The
	 * buttons are loaded only into empty slots, but the background is loaded again on every call.
	 */
	public static void initFBTwitterButtons() {
		for( int k = 0; k < 3; k++ ) {
			for( int i = 0; i < 2; i++ ) {
				if( fbTwitterButtons[k][i] == null ) {
					fbTwitterButtons[k][i] = new Bitmap( "/img/fbtwitter/button_" + k + "_" + i + ".png" );
				}
			}
		}
		
		fbTwitterBackground = new Bitmap( "/img/fbtwitter/background.png" );
	}
	
	/**
	 * Requires init() to have run first. Fills the 6 by 2 grid as button_i_k, skipping slots that
	 * are already loaded.
	 */
	public static void initCommonPupupButtons() {
		for( int i = 0; i < 6; i++ ) {
			for( int k = 0; k < 2; k++ ) {
				if( commonPopupButtons[i][k] == null ) {					
					commonPopupButtons[i][k] = new Bitmap( "/img/popup_common/button_" + i + "_" + k + ".png" );
				}
			}
		}
	}
	
	/**
	 * Requires init() to have run first, because achievementImages is created there. The loop
	 * bound of 17 must match that array's length.
	 */
	public static void initAchievementsScreen() {
		if( achievementBackground == null ) {
			achievementBackground = new Bitmap( "/img/achievements/background.jpg" );
		}
		
		if( achievementTitle == null ) {
			achievementTitle = new Bitmap( "/img/achievements/title.png" );
		}
		
		if( separatorImage == null ) {
			separatorImage = new Bitmap( "/img/achievements/separator.png" );
		}		
		
		for( int k = 0; k < 17; k++ ) {
			if( achievementImages[k] == null ) {
				achievementImages[k] = new Bitmap( "/img/achievements/achievement_" + k + ".png" );
			}
		}		
	}
}
