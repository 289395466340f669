/*
 * Holds the game's saved settings and progress as static fields backed by one AppSettings store,
 * which the constructor creates, fills with defaults and then overwrites from stored items. Most
 * writers follow one pattern: update the in-memory value, remove the old item, set the new one and
 * usually commit. Level results are stored per world and level under text keys, while lists such
 * as help pages seen, achievements and unlocked episodes are saved as numbers each followed by an
 * underscore. Storing totals or level scores also runs achievement checks and can unlock the
 * second episode.
 */
package com.zaldaren.braincube2.engine;

import com.flurry.javame.FlurryAgent;
import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.components.Achievements;
import com.zaldaren.braincube2.utils.Utils;

import java.util.Vector;

public class DataManager {

	/**
	 * Created only in the constructor, and every static method here uses it, so none of them may
	 * be called before a DataManager instance exists.
	 */
	private static AppSettings appSettings;

	public static boolean isSoundEffectsEnabled;
	public static boolean isSoundMusicEnabled;
	public static int currentSoundLevel;
	private static int numberOfLaunches;
	public static int lastOpened;
	public static boolean isRated;
	private static Vector helpDialogInfo;
	public static boolean isAdsEnable;
	public static boolean episode2Enable;
	/**
	 * One slot per achievement index; 0 means not yet earned, and saveAchievment only writes a
	 * slot that is still 0.
	 */
	public static int[] achievements;
	/**
	 * One flag per world; unlockLevel changes an entry from 0 to 1.
	 */
	public static int[] levelsOpenIndicator;
	public static boolean isAdPopupNeeded;
	public static boolean isVideoAdReady;
	public static int clearedLevelsNumber;
	public static boolean isNextLevel;
	
	public static boolean isPopupAllowed;

	/**
	 * Order matters: setDefaultSettings creates the Vector and arrays that loadSettings parses
	 * into, and any item missing from storage keeps its default.
	 */
	public DataManager() {
		appSettings = new AppSettings();
		appSettings.init(Constants.APP_VERSION_UNIQUE_NAME); 
		setDefaultSettings();
		loadSettings();
	}

	/**
	 * Resets only the in-memory values and writes nothing to storage; the help list and both
	 * arrays are replaced with fresh ones.
	 */
	public static void setDefaultSettings() {
		isSoundEffectsEnabled = true;
		isSoundMusicEnabled = true;
		currentSoundLevel = 50;
		numberOfLaunches = 0;
		isAdPopupNeeded = true;
		isRated = false;
		helpDialogInfo = new Vector();
		isAdsEnable = true;
		episode2Enable = false;
		achievements = new int[Achievements.ACHIEVENTS_NUMBER];
		for (int i = 0; i < Achievements.ACHIEVENTS_NUMBER; i++) {
			achievements[i] = 0;
		}
		levelsOpenIndicator = new int[Constants.NUM_WORLDS];
		for (int i = 0; i < Constants.NUM_WORLDS; i++) {
			levelsOpenIndicator[i] = 0;
		}
	}

	/**
	 * Reads each known item if present and converts it back to its field's type. It always returns
	 * true; an exception stops the load at that point, leaving later items at their defaults, and
	 * shows a message.
	 */
	public static boolean loadSettings() {
		int counter;
		int index;
		int delim;
		try {
			if (appSettings.containsItem("SoundEffectsState")) {
				isSoundEffectsEnabled = ((Boolean) appSettings.getItem("SoundEffectsState")).booleanValue();
			}
			if (appSettings.containsItem("SoundMusicState")) {
				isSoundMusicEnabled = ((Boolean) appSettings.getItem("SoundMusicState")).booleanValue();
			}
			if (appSettings.containsItem("SoundLevel")) {
				currentSoundLevel = Integer.parseInt(appSettings.getItem("SoundLevel").toString());
			}
			if (appSettings.containsItem("NumberOfLaunches")) {
				numberOfLaunches = Integer.parseInt(appSettings.getItem("NumberOfLaunches").toString());
			}
			if (appSettings.containsItem("isRated")) {
				isRated = ((Boolean) appSettings.getItem("isRated")).booleanValue();
			}
			if (appSettings.containsItem("HelpDialogInfo")) {
				String temp = appSettings.getItem("HelpDialogInfo").toString();
				// Parses the list written by showHelpDialog: "2_5_" yields pages 2 and 5, each
				// step reading up to the next "_" and resuming just past it.
				for (counter = 0; counter < temp.length();) {
					delim = temp.indexOf("_", counter);
					helpDialogInfo.addElement(new Integer(Integer.valueOf(temp.substring(counter, delim)).intValue()));
					counter = delim + 1;
				}
			}

			if (appSettings.containsItem("isAdsEnable")) {
				isAdsEnable = ((Boolean) appSettings.getItem("isAdsEnable")).booleanValue();
			}
			if (appSettings.containsItem("episode2Enable")) {
				episode2Enable = ((Boolean) appSettings.getItem("episode2Enable")).booleanValue();
			}
			// Runs after episode2Enable is read, so a stored true skips it; otherwise enough
			// batteries, as summed by getTotalBatteries, unlock and save episode 2 during the
			// load.
			if (!episode2Enable && getTotalBatteries() >= Constants.MIN_BATTARIES[0]) {
				enableEpisode2();
			}

			if (appSettings.containsItem("achievements")) {
				String temp = appSettings.getItem("achievements").toString();
				counter = 0;
				index = 0;
				// Same format as the help list: "1_0_1_" fills achievements[0], [1] and [2] with
				// 1, 0 and 1.
				while (counter < temp.length()) {
					delim = temp.indexOf("_", counter);
					achievements[index] = Integer.valueOf(temp.substring(counter, delim)).intValue();
					counter = delim + 1;
					index++;
				}
			}

			if (appSettings.containsItem("levelsOpenIndicator")) {
				String temp = appSettings.getItem("levelsOpenIndicator").toString();
				counter = 0;
				index = 0;
				while (counter < temp.length()) {
					delim = temp.indexOf("_", counter);
					levelsOpenIndicator[index] = Integer.valueOf(temp.substring(counter, delim)).intValue();
					counter = delim + 1;
					index++;
				}
			}

		} catch (Exception e) {
			Utils.showMessage("Load settings error:   " + e.toString());
		}
		return true;
	}

	/**
	 * Returns one row of {score, batteries, total batteries} per level of the world, read from
	 * keys like "w_2_l_7". Absent levels stay all zero, and a parse error stops filling at that
	 * row and shows a message.
	 */
	public static int[][] loadLevelsScore(int world) {
		// score - battarie in level - all levs battaries in world
		int[][] data = new int[Constants.NUM_LEVELS][3];

		try {
			for (int i = 0; i < Constants.NUM_LEVELS; i++) {
				if (appSettings.containsItem("w_" + world + "_l_" + i)) {
					String temp = appSettings.getItem("w_" + world + "_l_" + i).toString();
					// The value format is score:batteries-total; "850:2-3" gives delim1 3 and
					// delim2 5, so the parts are 850, 2 and 3.
					int delim1 = temp.indexOf(":");
					int delim2 = temp.indexOf("-");
					data[i][0] = Integer.parseInt(temp.substring(0, delim1));
					data[i][1] = Integer.parseInt(temp.substring(delim1 + 1, delim2));
					data[i][2] = Integer.parseInt(temp.substring(delim2 + 1, temp.length()));
				} else {
					data[i][0] = 0;
					data[i][1] = 0;
					data[i][2] = 0;
				}
			}
		} catch (Exception e) {
			Utils.showMessage("Load level scores error:   " + e.toString());
		}
		return data;
	}

	/**
	 * Reads a single level's row in the same format; a missing level gives zeros, and unlike
	 * loadLevelsScore a parse error is not caught here.
	 */
	public static int[] getLevelScore(int world, int level) {
		int[] val = new int[3];

		if (appSettings.containsItem("w_" + world + "_l_" + level)) {
			String temp = appSettings.getItem("w_" + world + "_l_" + level).toString();
			int delim1 = temp.indexOf(":");
			int delim2 = temp.indexOf("-");
			val[0] = Integer.parseInt(temp.substring(0, delim1));
			val[1] = Integer.parseInt(temp.substring(delim1 + 1, delim2));
			val[2] = Integer.parseInt(temp.substring(delim2 + 1, temp.length()));
		}

		return val;
	}

	/**
	 * Replaces the stored result for the level and commits it before the achievement checks run.
	 */
	public static void storeLevelScore(int world, int level, int score, int batteries, int totalBatteries) {
		if (appSettings.containsItem("w_" + world + "_l_" + level)) {
			appSettings.removeItem("w_" + world + "_l_" + level);
		}
		String val = "" + score + ":" + batteries + "-" + totalBatteries;
		appSettings.setItem("w_" + world + "_l_" + level, val);
		appSettings.commit();
		// A score of exactly 1000 counts as perfect: the in-memory counter rises each time, the
		// third such level grants THREE_LEVEL_1000, and every one grants ONE_LEVEL_1000.
		if (score == 1000) {
			achievements[Achievements.PERFECT_LEVELS]++;
			if (achievements[Achievements.PERFECT_LEVELS] == 3) {
				Achievements.makeAchivment(Achievements.THREE_LEVEL_1000, 1);
			}
			Achievements.makeAchivment(Achievements.ONE_LEVEL_1000, 1);
		}
	}

	// =======================================================================
	public static int getTotalScore() {
		int val = 0;
		if (appSettings.containsItem("totalScore")) {
			// Stored as an Integer but read back through toString and parseInt.
			val = Integer.parseInt(appSettings.getItem("totalScore").toString());
		}
		return val;
	}

	public static void storeTotalScore(int score) {
		if (appSettings.containsItem("totalScore")) {
			appSettings.removeItem("totalScore");
		}
		appSettings.setItem("totalScore", new Integer(score));
		appSettings.commit();
		// The thresholds are independent checks, so a score of 30000 grants both the 10000 and the
		// 25000 achievements.
		if (score >= 10000) {
			Achievements.makeAchivment(Achievements.TOTAL_SCORE_10000, 1);
		}
		if (score >= 25000) {
			Achievements.makeAchivment(Achievements.TOTAL_SCORE_25000, 1);
		}
		if (score >= 40000) {
			Achievements.makeAchivment(Achievements.TOTAL_SCORE_40000, 1);
		}
	}

	// =======================================================================
	public static int getTotalBatteries() {
		int val = 0;
		if (appSettings.containsItem("totalBatteries")) {
			val = Integer.parseInt(appSettings.getItem("totalBatteries").toString());
		} else { // search for  first episode
			int[][] bat_1 = loadLevelsScore(0);
			for (int i = 0; i < Constants.NUM_LEVELS; i++) {
				if (bat_1[i][1] != 0) {
					val += bat_1[i][1];
				}
			}
		}
		return val;
	}

	public static void storeTotalBatteries(int batteries) {
		if (appSettings.containsItem("totalBatteries")) {
			appSettings.removeItem("totalBatteries");
		}
		appSettings.setItem("totalBatteries", new Integer(batteries));
		appSettings.commit();
		// Reaching the first MIN_BATTARIES threshold unlocks and saves episode 2. The checks below
		// stack as in storeTotalScore, so 15 batteries grants BATTERY_GET_1 and BATTERY_GET_10.
		if (batteries >= Constants.MIN_BATTARIES[0]) {
			enableEpisode2();
		}
		if (batteries >= 1) {
			Achievements.makeAchivment(Achievements.BATTERY_GET_1, 1);
		}
		if (batteries >= 10) {
			Achievements.makeAchivment(Achievements.BATTERY_GET_10, 1);
		}
		if (batteries >= 20) {
			Achievements.makeAchivment(Achievements.BATTERY_GET_20, 1);
		}
	}

	// ========================================================================
	public static int getCurrentSoundLvl() {
		return currentSoundLevel;
	}

	/**
	 * Keeps currentSoundLevel and the stored SoundLevel item in step; no commit is made here.
	 */
	public static void setCurrentSoundLvl(int lvl) {
		currentSoundLevel = lvl;
		if (appSettings.containsItem("SoundLevel")) {
			appSettings.removeItem("SoundLevel");
		}
		appSettings.setItem("SoundLevel", new Integer(currentSoundLevel));
	}

	// ========================================================================
	public static int getNumberOfLaunches() {
		numberOfLaunches++;
		if (appSettings.containsItem("NumberOfLaunches")) {
			appSettings.removeItem("NumberOfLaunches");
		}
		appSettings.setItem("NumberOfLaunches", new Integer(numberOfLaunches));
		appSettings.commit();
		return numberOfLaunches;
	}

	// ========================================================================
	public static void saveSoundEffectsState(boolean state) {
		if (appSettings.containsItem("SoundEffectsState")) {
			appSettings.removeItem("SoundEffectsState");
		}
		appSettings.setItem("SoundEffectsState", new Boolean(state));
		isSoundEffectsEnabled = state;
	}

	public static void saveSoundMusicState(boolean state) {
		if (appSettings.containsItem("SoundMusicState")) {
			appSettings.removeItem("SoundMusicState");
		}
		appSettings.setItem("SoundMusicState", new Boolean(state));
		isSoundMusicEnabled = state;
	}

	private static void onChangeVolume() {
	}

	// ========================================================================
	public static void rateApp() {
		isRated = true;
		if (appSettings.containsItem("isRated")) {
			appSettings.removeItem("isRated");
		}
		appSettings.setItem("isRated", new Boolean(isRated));
		appSettings.commit();
	}

	// ========================================================================
	public static boolean isNeedToShowHelp(int page) {
		boolean isNeedToShow = true;
		for (int i = 0; i < helpDialogInfo.size(); i++) {
			int pg = (((Integer) helpDialogInfo.elementAt(i)).intValue());
			if (pg == page) {
				isNeedToShow = false;
				break;
			}
		}
		return isNeedToShow;
	}

	/**
	 * Appends the page and rewrites the whole list as numbers each followed by "_", so pages 2
	 * then 5 are stored as "2_5_"; a page shown twice is recorded twice.
	 */
	public static void showHelpDialog(int page) {
		helpDialogInfo.addElement(new Integer(page));
		String temp = "";
		for (int i = 0; i < helpDialogInfo.size(); i++) {
			String pg = ((Integer) helpDialogInfo.elementAt(i)).toString();
			temp += pg + "_";
		}
		if (appSettings.containsItem("HelpDialogInfo")) {
			appSettings.removeItem("HelpDialogInfo");
		}
		appSettings.setItem("HelpDialogInfo", temp);
		appSettings.commit();
	}

	// ========================================================================
	public static void enableEpisode2() {
		if (appSettings.containsItem("episode2Enable")) {
			appSettings.removeItem("episode2Enable");
		}
		appSettings.setItem("episode2Enable", new Boolean(true));
		episode2Enable = true;
		appSettings.commit();
	}

	// ========================================================================
	public static boolean saveAchievment(int index, int value) {
		if (achievements[index] == 0) {
			achievements[index] = value;
			String temp = "";
			for (int i = 0; i < achievements.length; i++) {
				temp += achievements[i] + "_";
			}
			if (appSettings.containsItem("achievements")) {
				appSettings.removeItem("achievements");
			}
			appSettings.setItem("achievements", temp);
			appSettings.commit();
			FlurryAgent.onEvent("ACHIEVMENT_" + index);
			return true;
		}
		return false;
	}

	// ========================================================================
	public static void unlockLevel(int episode) {
		// Acts once per episode index; later calls find 1 and skip the write.
		if (levelsOpenIndicator[episode] == 0) {
			levelsOpenIndicator[episode] = 1;
			String temp = "";
			for (int i = 0; i < levelsOpenIndicator.length; i++) {
				temp += levelsOpenIndicator[i] + "_";
			}
			if (appSettings.containsItem("levelsOpenIndicator")) {
				appSettings.removeItem("levelsOpenIndicator");
			}
			appSettings.setItem("levelsOpenIndicator", temp);
			appSettings.commit();
		}
	}

	// ========================================================================
	public static void saveSettings() {
		try {
			appSettings.setItem("GameSpeed", new Integer(0));
			appSettings.commit();
		} catch (Exception e) {

		}
	}
}
