package com.zaldaren.braincube2;

/**
 *         contains workflow settings
 */
public class Constants {
	/**
	 * @category COMMON
	 */

	// version name
	public static final String ABOUT_VERSION = "Version 1.1";
	public static final int ABOUT_VERSION_Y = 44;

	// button back position
	public static final int BUTTON_BACK_X = 20;
	public static final int BUTTON_BACK_Y = 283;

	// app name
	public static final String APP_NAME = "Brain Cube Reloaded";

	/**
	 * This is a String, not a long literal: the 0x prefix and trailing L are part of the text, so
	 * any comparison must match it as text.
	 */
	public static final String APP_VERSION_UNIQUE_NAME = "0xc096520e7038ab5eL";

	//ad name
	public static final String AD_SHORT_NAME = "bb_brain_cube_2_opt";

	// resolution of game
	public static final int SCREEN_WIDTH = 640;
	/**
	 * Landscape 640x360. The coordinate tables below fit inside this area, and POPUP_WIDTH repeats
	 * SCREEN_WIDTH, so a resolution change must update both.
	 */
	public static final int SCREEN_HEIGHT = 360;

	// path to images
	public static final String IMAGES_PATH = "/img/";
	/**
	 * Resource paths are absolute and end in a slash, so a file name is appended directly, e.g.
	 * SOUNDS_PATH + "ice.wav" gives "/sounds/ice.wav".
	 */
	public static final String SOUNDS_PATH = "/sounds/";
	public static final String LEVELS_PATH = "/levels/";

	// period to change the focused element in the menu list
	public static final int FOCUS_MOVE_DELAY = 500;

	// period to draw in milliseconds
	public static final int DRAW_PERIOD = 80;

	/**
	 * Rows are read by the id in each trailing comment (0..8), so order is part of the contract.
	 * Inserting or removing a row shifts every later id.
	 */
	public static final int[][] MENU_BUTTONS_COORDS = { { 262, 175 }, // ITEM_ID_WORLD_SOLVED
																		// 0
			{ 52, 282 }, // ITEM_ID_WORLD_SELECT 1
			{ 147, 285 }, // LEVEL_ID_WORLD_SELECT 2
			{ 255, 309 }, // ITEM_ID_WORLD_MAIN_MENU 3
			{ 337, 287 }, // ITEM_ID_WORLD_STORE 4

			{ 46, 16 }, // ITEM_ID_LEVEL_RESTART 5
			{ 526, 21 }, // ITEM_ID_LEVEL_SETTINGS 6
			{ 449, 289 }, // ITEM_ID_LEVEL_MAIN_MENU 7
			{ 528, 294 }, // ITEM_ID_LEVEL_WORLD_SELECT 8
	};

	/**
	 * This is a one-element array, so only index 0 exists.
	 */
	public static final int MIN_BATTARIES[] = { 20 };

	/**
	 * One row per world id 0..7, in id order. Each row holds an x, y pair.
	 */
	public static final int[][] WORLD_SELECTOR_COORDS = { { 113, 263 }, // WORLD_1_ID
																		// 0
			{ 320, 270 }, // WORLD_2_ID 1
			{ 225, 8 }, // WORLD_3_ID 2
			{ 401, 300 }, // WORLD_4_ID 3
			{ 88, 53 }, // WORLD_5_ID 4
			{ 245, 53 }, // WORLD_6_ID 5
			{ 389, 88 }, // WORLD_7_ID 6
			{ 199, 147 }, // WORLD_8_ID 7
	};

	// coords, levels numbers for the lvl selector, totals scores
	public static final int[][] LEVEL_SELECTOR_COORDS = { { 112, 17 }, // Level
																		// 0, id
																		// 0...24
			{ 183, 17 }, // Level 1, id 0...24
			{ 254, 17 }, // Level 2, id 0...24
			{ 325, 17 }, // Level 3, id 0...24
			{ 396, 17 }, // Level 4, id 0...24
			{ 467, 17 }, // Level 5, id 0...24

			{ 112, 84 }, // Level 6, id 0...24
			{ 183, 84 }, // Level 7, id 0...24
			{ 254, 84 }, // Level 8, id 0...24
			{ 325, 84 }, // Level 9, id 0...24
			{ 396, 84 }, // Level 10, id 0...24
			{ 467, 84 }, // Level 11, id 0...24

			{ 112, 151 }, // Level 12, id 0...24
			{ 183, 151 }, // Level 13, id 0...24
			{ 254, 151 }, // Level 14, id 0...24
			{ 325, 151 }, // Level 15, id 0...24
			{ 396, 151 }, // Level 16, id 0...24
			{ 467, 151 }, // Level 17, id 0...24

			{ 112, 218 }, // Level 18, id 0...24
			{ 183, 218 }, // Level 19, id 0...24
			{ 254, 218 }, // Level 20, id 0...24
			{ 325, 218 }, // Level 21, id 0...24
			{ 396, 218 }, // Level 22, id 0...24
			{ 467, 218 }, // Level 23, id 0...24

			{ 278, 285 }, // TOTALS, 24
			{ 12 }, // LEVEL_NUMBER_OFFSETS, 25
			{ 108, 306 }, // BATTERIES_NUMBER_INC Y 26
			{ 294 }, // TOTAL_SCORE_INC_Y, 27
			{ 320 }, // TOTAL_SCORE_VALUE_INC, 28
			{ 532, 300 }, // STOP_STORE_BUTTON 29
			{ 31, 312 }, // TITTLE_WORLD_COORDS 30
	};

	/**
	 * Six rows, indexed 0..5 as commented. Each row is an x, y start position for a level's
	 * battery row.
	 */
	public static final int[][] LEVEL_SELECTOR_BATTARIES_COORDS = { { 23, 38 }, // LEVEL
																					// 0
																					// battaries
																					// start
																					// position
			{ 16, 38 }, // LEVEL 1, 1...25 battaries start position
			{ 31, 38 }, // LEVEL 2
			{ 9, 38 }, // LEVEL 3
			{ 23, 38 }, // LEVEL 4
			{ 37, 38 }, // LEVEL 5
	};

	// support page
	public static final int[][] aboutButtonCoords = { { 506, 293 }, // ITEM_ID_BACK
																	// 0
			{ 69, 286 }, // PAGE_ID_SUPPORT_LINKS 1
			{ 142, 286 }, // PAGE_ID_LICENSE 2
			{ 215, 286 }, // PAGE_ID_SUPPORT 3
			{ 288, 286 }, // PAGE_ID_ABOUT 4
			{ 361, 286 }, // PAGE_ID_LINKS 5
			{ 434, 286 }, // PAGE_ID_MORE 6
	};

	// postion data for confirmation screen
	public static final int[][] CONFIRMATION_SCREEN_COORDS = { { 10, 10 }, // Button
																			// OK
																			// position
																			// 0
			{ 75, 44 }, // Text position 1
			{ 125, 131 }, // Confirm Button position 2
			{ 206, 131 }, // Cancel Button position 3
			{ 10, 220 }, // Description position 4
	};

	/**
	 * Cell type ids run 0..16 with no gaps, so they can index arrays sized NUM_CELLS.
	 */
	public static final int CELL_DECOR = 0;
	public static final int CELL_NORMAL = 1;
	public static final int CELL_WOOD = 2;
	public static final int CELL_ICE = 3;
	public static final int CELL_SWITCHER = 4;
	public static final int CELL_ROTATOR = 5;
	public static final int CELL_ARROW = 6;
	public static final int CELL_CHANGER = 7;
	public static final int CELL_START = 8;
	public static final int CELL_FINISH = 9;
	public static final int CELL_CONSTANT_BRIDGE = 10;
	public static final int CELL_TEMP_BRIDGE = 11;
	public static final int CELL_CONTACT = 12;
	public static final int CELL_ELECTRO = 13;
	public static final int CELL_BARRIER = 14;
	public static final int CELL_BOSS_FINISH = 15;
	public static final int CELL_WIND = 16;
	/**
	 * One past the last cell id: CELL_WIND is 16, so this is 17. A new cell type takes 17 and this
	 * must become 18.
	 */
	public static final int NUM_CELLS = 17;

	/**
	 * Values step by 2 (0, 2, 4), so they are not consecutive. Compare against these constants
	 * instead of counting up from 0.
	 */
	public static final int SWITCH_RESTORE_ICE = 0;
	public static final int SWITCH_CONSTANT_BRIDGE = 2;
	public static final int SWITCH_TEMP_BRIDGE = 4;

	// gravitation masks
	public static final int[][] ncBc = { { 41, 16, -80 }, { -9, 24, -87 }, };

	/**
	 * Every gravitation mask shares its first two columns, {41, 16} and {-9, 24}, and only the
	 * third column differs. cBc has no third column, so code that reads index 2 must never be
	 * handed cBc.
	 */
	public static final int[][] scBc = { { 41, 16, -38 }, { -9, 24, 88 }, };

	public static final int[][] cBc = { { 41, 16 }, { -9, 24 }, };

	public static final int[][] bBc = { { 41, 16, 3 }, { -9, 24, -18 }, };

	public static final int[][] magBc = { { 41, 16, -60 }, { -9, 24, -400 }, };

	/**
	 * Cube sprite size in pixels; 223x179 fits within the 640x360 screen.
	 */
	public static final int CUBE_WIDTH = 223;
	public static final int CUBE_HEIGHT = 179;
	public static final int CUBE_ANIMATION_FRAME = 4;

	/**
	 * OUT is 1 and IN is 2; neither is 0, so 0 is free to mean neither.
	 */
	public static final int GRAVITATION_IN = 2;
	public static final int GRAVITATION_OUT = 1;

	/**
	 * Directions go clockwise from UP. The opposite of d is (d + 2) % 4, e.g. RIGHT 1 gives LEFT
	 * 3, and turning clockwise is (d + 1) % 4.
	 */
	public static final int UP = 0;
	public static final int RIGHT = 1;
	public static final int DOWN = 2;
	public static final int LEFT = 3;

	public static final int CAMERA_STEP = 20;
	
	public static final int SCROLLING_ADS[] = {200,100,100};

	// format: 0x, 0y, width, prefetch height
	public static final int BATTERY_SIZE[] = { (42 + 3), 47, 9, 23 };

	public static final int MAGNETO_WAVES[] = { -13, -50 };

	public static final int MAGNETO_SHIFTS[] = { -40, 50, 10 };

	public static final int TURBO_SHIFTS[] = { -50, 50, 170, -250, 230 };

	// stars in background
	public static final int[][] BACKGROUND_EFFECT_COORDS = {{ 496, 110 },// STAR
			{ 240, 52 }, // SUN
	};

	/**
	 * Rows follow BACKGROUND_EFFECT_COORDS: row 0 is the star and row 1 is the sun. Column 0 is
	 * the time coefficient and column 1 the maximum random value.
	 */
	public static final int[][] BACKGROUND_EFFECT_PROP = {
			{ 2, 20 }, // STAR_TIME_COEFFICIENT_AND_MAX_RANDOM
			{ 3, 2}, // SUN_TIME_COEFFICIENT_AND_MAX_RANDOM
	};

	// gamescreen element position
	public static final int[][] GAME_SCREEN_COORDS = { { 43, 4 }, // TIME_TO_NEXT_BATTARY_TEXT,
																	// 0
			{ 72, 4 }, // TOTAL_SCORE_TEXT, 1
			{ 101, 4 }, // TOTAL_MOVES_TEXT, 2
			{ 450, 6 }, // GAME_NAME_TEXT 3
			{ 2, 2 }, // IN_GAME_MENU_BUTTON_START 4
			{ 3, 319 }, // PREVIOUS_HINT_BUTTON_START, 5
			{ 563, 323 }, // NEXT_HINT_BUTTON_START 6
			{ 5, 7 }, // LOCALIZATION_START 7
	};

	// in game menu coords
	public static final int[][] IN_GAME_MENU_COORDS = { { 295, 71 }, // CLOSE_IN_GAME_MENU_BUTTON_START,
																			// 0
			{ 295, 119 }, // LEVEL_REPEAT_BUTTON_START, 1
			{ 295, 143 }, // SOUND_EFFECTS_BUTTON_START, 2
			{ 295, 167 }, // MUSIC_BUTTON_START, 3
			{ 295, 215 }, // ON_TO_STORE_BUTTON_START, 4
			{ 456, 200 }, // GET_MORE_BUTTON_START, 5
			{ 189, 133 }, // LEVEL_NUMBER_START 6
			{ 215, 203 }, // BUTTON_REPLAY_LEVEL_START 7
			{ 192, 70 }, // LETTER_M_START 8
			{ 192, 85, 81 }, // LETTER_E_START, LETTER_ON_LEVEL_DIFF_START 9
	};

	// end game coords
	public static final int[][] END_GAME_COORDS = { { 352, 215 }, // REPLAY_SCORE_BUTTON_START_POSITION
																	// 0
			{ 352, 174 }, // NEXT_SCORE_BUTTON_START_POSITION 1
			{ 456, 200 }, // UPDATE_SCORE_BUTTON_START_POSITION 2
			{ 208, 215 }, // CLOUD_SCORE_BUTTON_START_POSITION 3
			{ 280, 215 }, // TOTAL_SCORE_BUTTON_START_POSITION 4
			
			{ 347, 120 }, // BATTERIES_GAME_START 5
			{ 332, 120 }, // ZERO_SCORE_START 6
			{ 362, 120 }, // ZERO_SCORE_BATTERY_START 7
			{ 317, 120 }, // DOT_START 8
			{ 347, 120 }, // NUM_CURRENT_SCORE_START 9 
			{ 377, 120 }, // NUM_BEST_SCORE_BATTERY_START 10
			{ 265, 107 }, // NUMBERS_START 11
			{ 265, 135 }, // NUMBERS_BATTERY_START 12
			{ 265, 175 }, // NUM_TOTAL_SCORE_START 13
	};

	// flask animation
	public static final int[][] FLASK_COORDS = { { 116, 242 }, // START_POSITION
																// 0
			{ 116, 234 }, // FINISH_POSITION 1
			{ 106, 43 }, // INITIAL_PERCENTAGE_POSITION 2
	};

	/**
	 * Pixel height of the flask indicator.
	 */
	public static final int FLASK_INDICATOR_HEIGHT = 166;

	// font colors, width, size
	public static final int FONT_COLOR = 0xffffff;

	// width and height of dialogs
	public static final int DIALOG_TITLE_WIDTH = 380;
	/**
	 * Title and body widths (380, 560) are below SCREEN_WIDTH. A centred body would leave (640 -
	 * 560) / 2 = 40 px on each side.
	 */
	public static final int DIALOG_TITLE_HEIGHT = 50;
	public static final int DIALOG_BODY_WIDTH = 560;
	public static final int DIALOG_BODY_HEIGHT = 145;

	public static final int HELP_POPUP_TITLE_Y = 40;
	public static final int HELP_POPUP_BODY_Y = 140;

	public static final int DIALOG_BANNER_Y = 155;

	/**
	 * Help buttons share HELP_PREVIOUS_Y; their x values 151, 289 and 443 run previous, cancel,
	 * next from left to right.
	 */
	public static final int HELP_PREVIOUS_X = 151;
	public static final int HELP_PREVIOUS_Y = 285;
	public static final int HELP_NEXT_X = 443;
	public static final int HELP_CANCEL_X = 289;
	public static final int DIALOG_NO_X = 160;

	public static final int HELP_TITLE_FONT_SIZE = 28;
	public static final int HELP_BODY_FONT_SIZE = 24;
	/**
	 * Same value as FONT_FAMILY_NAME and the FONT_SF_ELECTROME constants; it is an int, not a
	 * string.
	 */
	public static final int DIALOG_FAMILY_NAME = 64;

	public static final int HELP_IMAGE_Y = 70;

	public static final int POPUP_WIDTH = 640;
	public static final int SCROLL_SPEED = 15;

	public static final int RATE_TIME = 40000; // 40 seconds before show rate
												// popup

	public static final int FONT_RATE_SIZE = 28;
	public static final int RATE_POPUP_TITLE_X = 150;
	public static final int RATE_POPUP_TITLE_Y = 38;
	public static final int RATE_POPUP_BODY_Y = 155;
	public static final int RATE_IMAGE_X = 210;
	public static final int RATE_IMAGE_Y = 36;
	/**
	 * The yes button uses RATE_YES_Y; RATE_NO_X has no y of its own.
	 */
	public static final int RATE_YES_X = 170;
	public static final int RATE_YES_Y = 260;
	public static final int RATE_NO_X = 400;

	/**
	 * Rows are FB, TWITTER, COMMENT in that order. All three share y = 219, so only x separates
	 * them.
	 */
	public static final int[][] fbTwitterButtonsCoords = { { 162, 219 }, // FB
			{ 290, 219 }, // TWITTER
			{ 400, 219 }, // COMMENT
	};

	// world and level
	public static final int NUM_WORLDS = 3;

	/**
	 * Level ids per world run 0..24.
	 */
	public static final int NUM_LEVELS = 25;

	// fonts size
	// in GameScreen
	public static final int FONT_FAMILY_NAME = 64;
	public static final int FONT_SF_ELECTROME_BOLD = 64;
	public static final int FONT_SF_ELECTROME_BOLD_OBLIQUE = 64;
	
	public static final int FONT_TOTAL_SCORE_TEXT_SIZE = 30;
	public static final int FONT_MENU_POPUP_LEVEL_SIZE = 24;
	public static final int FONT_MENU_POPUP_TIMER_SIZE = 8;
	public static final int END_GAME_POPUP_CURRENT_SCORE_SIZE = 20;
	public static final int END_GAME_POPUP_BEST_SCORE_SIZE = 16;
	public static final int END_GAME_POPUP_TOTAL_SCORE_SIZE = 22;
	public static final int GAME_CURRENT_MOVES_SIZE = 24;

	// in menu screen
	public static final int LEVEL_SELECTOR_LEVEL_FONT = 28;

	public static final int LEVEL_SELECTOR_TOTAL_SCORE_TITLE = 20;

	public static final int LEVEL_SELECTOR_TOTAL_SCORE = 22;

	// world selector
	public static final int WORLD_SELECTOR_BATTERIES_TO_OPEN_FONT_SIZE = 20;

	// game hint size
	public static final int GAME_HINTS_SIZE = 14;

	/**
	 * Each path is a compile-time constant, so SOUNDS_PATH + file name is folded into one string.
	 */
	public static final String BACKGROUND_MUSIC = SOUNDS_PATH
			+ "bg_music.mp3";
	public static final String ROLLING_SOUND = SOUNDS_PATH + "rolling.wav";
	public static final String BATTERY_GET_SOUND = SOUNDS_PATH
			+ "battery_get.wav";
	/**
	 * Uses the same file as BATTERY_GET_SOUND, so replacing battery_get.wav changes both.
	 */
	public static final String BATTERY_APPEAR_SOUND = SOUNDS_PATH
			+ "battery_get.wav";
	public static final String MAGNETO_BOSS_APPEAR_SOUND = SOUNDS_PATH
			+ "magneto_appear.wav";
	public static final String TEMP_BRIDGE_DISAPPEAR_SOUND = SOUNDS_PATH
			+ "bridge_off.wav";
	public static final String WOOD_SOUND = SOUNDS_PATH
			+ "wood.wav";
	public static final String ICE_BREAK_SOUND = SOUNDS_PATH
	+ "ice.wav";
	public static final String SWITCHER_SOUND = SOUNDS_PATH
	+ "switcher.wav";
	public static final String ROTATOR_SOUND = SOUNDS_PATH
	+ "rotator.wav";
	public static final String ARROW_SOUND = SOUNDS_PATH
	+ "arrow.wav";
	public static final String FINISH_SOUND = SOUNDS_PATH
			+ "level_finished.wav";

	/**
	 * @category URLs
	 */
	public static final String APP_FULL_URL = "http://appworld.blackberry.com/webstore/content/79068";
	public static final String APP_URL = "http://store.ovi.com/content/278051";
	public static final String ZALDAREN_URL = "http://www.studio.example";
	public static final String FACEBOOK_URL = "http://www.facebook.com/pages/Example-Studio-Applications/100000000000000?ref=ts";
	public static final String TWITTER_URL = "http://twitter.com/EXAMPLESTUDIO";
	public static final String YOUTUBE_URL = "http://www.youtube.com/watch?v=42lovuPivCM";
	public static final String YOUTUBE_URL_2 = "http://www.youtube.com/watch?v=42lovuPivCM";
	public static final String SOUNDTRACK_URL = "http://www.youtube.com/watch?v=BRvLfcnQFA8";
 	public static final String SUPPORT_MAIL = "mailto:support@studio.example";

	
	public static final String MAIL_SUBJECT_MAIL = "Brain Cube Reloaded feedback";

	/**
	 * Each *_SKU pairs with the *_NAME on the next line. The SKU is the product identifier and the
	 * NAME is text shown to the user.
	 */
	public static final String ADS_STOP_SKU = "brain_cube_reloaded_ads_stop";
	public static final String ADS_STOP_NAME = "Remove ads from the game";

	public static final String EPISODE_2_SKU = "brain_cube_reloaded_episode_2";
	public static final String EPISODE_2_NAME = "Progression Episode";
	public static final String UNLOCK_EPISODE_0_SKU = "brain_cube_unlock_levels_episode_0";
	public static final String UNLOCK_EPISODE_0_NAME = "Unlock all levels in Recovery episode";
	public static final String UNLOCK_EPISODE_1_SKU = "brain_cube_unlock_levels_episode_1";
	public static final String UNLOCK_EPISODE_1_NAME = "Unlock all levels in Progression episode";

	/**
	 * This array is not final, so any code can change it at run time. Row lengths vary from 1 to 3
	 * as the trailing comments list. {50,50,} still has two entries.
	 */
	public static int achievementItemProps[][] = { 
		{5,5},/* INFO */
		{65,8},/*TXT_X+TXT_Y*/
		{65,33},/*TTL_X+TTL_Y*/
		{330,12},/*DSCR_X+DSCR_Y*/
		{20},/*TITLE_FIXED_WIDTH*/
		{16},/*TITLE_ROW_HEIGHT*/
		{0,20},/*SCROLL_POSITION_X+SCROLL_POSITION_Y*/
		{50,50,},/*SCROLL_MAX_POSITION+SCROLL_MIN_POSITION*/
		{440,60,240},/*SCROLL_INFO_X+SCROLL_INFO_Y+SCROLL_INFO_HEIGHT*/
	};
	
	/**
	 * This array is also not final. Row 0 positions the world score label and row 1 its number.
	 */
	public static int achievementsScreen[][] = { 
		{130, 60},/*TEXT_WORLDSCORE*/
		{100, 85} /*NUM_WORLDSCORE*/
		
	};
}
