package com.zaldaren.braincube2.audio;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.utils.Utils;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Manages the sound system.
 */
public class SoundSystem {

	/** Number of sound clips */
	public static int NUM_OF_SOUNDS = 24;
	
	public static boolean isInited = false;
	
	public static SoundManager sm;
	public static SoundManager mm;

	public static Sound SOUND_COINS;

	/** Caches loaded sounds */
	private static Sound clipsMap[];

	/** Background sound player */
	private static Sound backgroundSoundPlayer;
	
	/** Background sound player thread*/
	private static Thread backgroundSoundPlayerThread;

	/**
	 * One flag gates all effects, so only one effect plays at a time. It is cleared by
	 * END_OF_MEDIA from the shared listener, by stopSounds and cleanup, or at once when the effect
	 * does not start.
	 */
	public static boolean isPlayerActive = false;

	public static boolean isNeedToPlaySound;

	// Sound indexes
	/** Rolling sound */
	public static final int ROLLING_SOUND_0 = 0;
	public static final int ROLLING_SOUND_1 = 1;
	public static final int ROLLING_SOUND_2 = 2;
	public static final int ROLLING_SOUND_3 = 3;
	/** CUBE in sound */
	public static final int CUBE_IN = 4;
	/** CUBE out sound */
	public static final int CUBE_OUT = 5;
	public static final int FINISH_SOUND = 6;
	public static final int LASER_BRIDGE_ON_SOUND = 7;
	public static final int LASER_BRIDGE_OFF_SOUND = 8;
	public static final int CONSTANT_BRIDGE_ON_SOUND = 9;
	public static final int SPRING_SOUND = 10;
	public static final int ARROW_SOUND = 11;
	public static final int ROTATOR_SOUND = 12;
	public static final int BATTERY_IN_SOUND = 13;
	public static final int BATTERY_OUT_SOUND = 14;
	public static final int BATTERY_GET_SOUND = 15;
	public static final int MAGNETO_IN_SOUND = 16;
	public static final int MAGNETO_OUT_SOUND = 17;
	public static final int MAGNETO_CUBE_SOUND = 18;
	public static final int MENU_CLICK_SOUND = 19;
	public static final int TURBO_SOUND = 20;
	public static final int TURBO_FALL_BLOCK = 21;	
	public static final int MENU_BUTTON_CLICK_1 = 22;	
	public static final int MENU_BUTTON_CLICK_2 = 23;	
	
	public static boolean globalLock;
	public static boolean turboPlayerStare;
	private static PlayerListener pl;

	/**
	 * Initializes sound system.
	 */
	public static void init() {
		// Effects register with sm and music with mm. Both are freed only through release().
		sm = new SoundManager();
		mm = new SoundManager();
		clipsMap = new Sound[NUM_OF_SOUNDS];
		
		isPlayerActive = false;
		isNeedToPlaySound = true;
		globalLock = false;
		turboPlayerStare = false;
		// One listener is shared by every effect player, so whichever effect ends clears the gate.
		pl = new PlayerListener() {		
			public void playerUpdate(Player player, String event, Object eventData) {
				if(event.equals(PlayerListener.END_OF_MEDIA))
				{
					isPlayerActive = false;					
				}
			}
		};
		isInited = true;
	}
	/**
	 * Loads all sounds
	 */
	public static void initSounds() {
		// Only empty slots are loaded, so repeated calls do not reload sounds.
		for (int i = 0; i < NUM_OF_SOUNDS; i++) {
			if (clipsMap[i] == null) {
				clipsMap[i] = loadPlayer(i);
			}
		}
	}
	
	public static void initMusic()
	{
		if(backgroundSoundPlayer == null) {
			backgroundSoundPlayer = new Sound(mm, Constants.SOUNDS_PATH + "sound_bg.mp3");
		}
	}

	public static void playButtonSound()
	{
		if(Utils.random() > 0.5f)
			play(SoundSystem.MENU_BUTTON_CLICK_1);
		else
			play(SoundSystem.MENU_BUTTON_CLICK_2);
	}
	
	/**
	 * Plays the background sound
	 */
	public static void playBackgroundMusic() {
		if(backgroundSoundPlayer == null)
			initMusic();
		if(backgroundSoundPlayer != null)
			backgroundSoundPlayer.playInLoop();
	}
	/**
	 * Stops the background sound
	 */
	public static void stopBackgroundMusic() {
		if(backgroundSoundPlayer != null) {
			backgroundSoundPlayer.stop();
		}
	}

	/**
	 *Stops and resets all sounds
	 */
	public static void stopSounds() {
		// Rewinding to 0 makes the next play start from the beginning. The gate flags are reset as
		// well.
		for (int i = 0; i < NUM_OF_SOUNDS; i++) {
			if (clipsMap[i] != null) {
				clipsMap[i].stop();
				clipsMap[i].setMediaTime(0);
			}
		}
		isPlayerActive = false;
		isNeedToPlaySound = true;
	}

	/**
	 * @param index
	 *            The index of sound in clips map
	 * @return Sound player
	 */
	private static Sound loadPlayer(int index) {
		Sound player = null;
		try {
			// Files are named by index, e.g. index 13 gives "/sounds/sound_13.mp3".
			player = new Sound(sm, Constants.SOUNDS_PATH + "sound_" + index +".mp3");
			player.addPlayerListener(pl);
		} catch (Exception e) {
			System.out.println("Could not load index " + index);
		}
		return player;
	}

	/**
	 * @param index
	 *            The index of sound in clips map
	 */
	public static void play(int index) 
	{ 
		// This is a no-op while turbo holds globalLock, while another effect is active, or when
		// effects are disabled. The gate stays set only when the effect started.
		if(!globalLock)
		{
			Sound player = clipsMap[index];
			if (player != null && !isPlayerActive)
			{
				if(DataManager.isSoundEffectsEnabled)
				{					
					isPlayerActive = true;
					if (!player.play())
						isPlayerActive = false;
				}
			}
		}
	}
	
	/**
	 * @param mode rolling mode
	 */
	public static void playRollingSound(int mode) 
	{
		// Modes other than 0 and 1 leave index 0, which plays ROLLING_SOUND_0.
		int index = 0;
		switch (mode)
		{
			case 0:
				index = Utils.getRandomNumber(4);
				break;
			case 1:
				index = Utils.getRandomNumber(4);
				break;
		}
		play(index);
	}
	
	public static void startTurbo()
	{
		// The lock blocks every play() until stopTurbo. The turbo loop calls Sound directly,
		// bypassing the lock and isPlayerActive, and as a looping sound it ignores the effects
		// setting.
		globalLock = true;
	  	clipsMap[TURBO_SOUND].playInLoop();
	}
	
	public static void stopTurbo()
	{
		globalLock = false;
	   	if(clipsMap[TURBO_SOUND] != null)
	   		clipsMap[TURBO_SOUND].stop(); 
	}
	
	/**
	 * Stops and drops all sounds.
	 */
	public static void cleanup() {
		// Only references are dropped here. The players stay registered in sm and mm until
		// release(). A stopped effect posts no END_OF_MEDIA, so the gate is cleared here.
		if(backgroundSoundPlayer != null) {
			backgroundSoundPlayer.stop();
			backgroundSoundPlayer = null;
		}
		for (int i = 0; i < NUM_OF_SOUNDS; i++) {
			if (clipsMap[i] != null) {
				clipsMap[i].stop();
				clipsMap[i] = null;
			}
		}
		isPlayerActive = false;
	}	
	
	/**
	 * Requires init() to have run first, since sm and mm are created there.
	 */
	public static void release() {
		sm.releaseAll();
		mm.releaseAll();		
		isInited = false;
	}
}
