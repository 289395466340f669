/*
 * Static registry of achievement index constants, their title and description strings, and a stack
 * of achievements opened during play. makeAchivment passes an index and value to
 * DataManager.saveAchievment and pushes the index only when that call returns true. Other code can
 * then take newly earned achievements off the stack, newest first. reset empties the stack and
 * does nothing to stored data.
 */
package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.engine.DataManager;

import java.util.Stack;

public class Achievements
{
	/**
	 * The index constants run from 0 to 16 and select both description rows and achievement
	 * images.
	 */
	public static int ACHIEVENTS_NUMBER=17;
	public static int TOTAL_SCORE_10000=0;
	public static int TOTAL_SCORE_25000=1;
	public static int TOTAL_SCORE_40000=2;
	public static int ONE_LEVEL_1000=3;
	public static int THREE_LEVEL_1000=4;	
	public static int BATTERY_GET_1=5;
	public static int BATTERY_GET_10=6;
	public static int BATTERY_GET_20=7;
	public static int HINT_USED=8;
	public static int SHARE_SCORE=9;
	public static int IMPROVED_RESULT=10;
	public static int FIRST_BOSS_PASSED=11;
	public static int SECOND_BOSS_PASSED=12;
	public static int SPRING= 13;
	public static int ROTATOR=14;
	public static int ARROW=15;
	public static int PERFECT_LEVELS=16;
	
	
	/**
	 * Holds Integer objects because Stack stores Objects; the most recent entry is on top.
	 */
	public static Stack openedAchievements=new Stack();
	
	public static void makeAchivment(int index, int value)
	{
		if(DataManager.saveAchievment( index, value))
		{
			openedAchievements.push(new Integer(index));
		}
	}
	
	public static void reset()
	{
		openedAchievements.removeAllElements();
	}
	/**
	 * Row i belongs to index constant i; column 0 is the title and column 1 the description.
	 */
	public static String[][] description={{"I just scored! ","Get a score of 10,000"},
											{"Scored again!", "Get a total score of 25,000"},
											{"I'm a scoring machine!", "Get a score of 40,000"},
											{"Perfectionist", "Get a score of 1,000 in a single level"},
											{"Obsessive Compulsive", "Get a score of 1,000 in 3 different levels"},
											{"Ooh, shiny!", "Collect a battery"},
											{"All mine!", "Collect 10 batteries"},
											{"The collector", "Collect 20 batteries"},
											{"Help please","Use a hint"},
											{"Sharing is caring","Share results with a friend"},
											{"Overachiever","Pass a level again to get a better score"},
											{"Demagnetized","Kill the first boss"},
											{"Wind proof","Pass the second boss"},
											{"Falling down but rising up","Flip on a spring 10 times in the same level"},
											{"Clock Master","Turn the Arrow panel 360 degrees"},
											{"Triple ride","Rode the same Arrow 3 times"},
	};
}
