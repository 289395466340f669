/*
 * Wraps one media Player built from a classpath resource as "audio/mp3" and registers itself with
 * the given SoundManager, so that a later releaseAll can free it. play prefetches when needed and
 * then starts the player, and reports whether it started. setLooping switches between endless and
 * single playback, and a looping sound plays even when effects are off. After release, or when
 * loading failed, the player is null and every method except setLooping returns at once.
 */
package com.zaldaren.braincube2.audio;

import com.zaldaren.braincube2.engine.DataManager;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class Sound {

	private static final boolean DEBUG = false;
	
	/**
	 * @return whether the player started
	 */
	public boolean play() {
		if (player == null) {return false;}
		// One-shot effects are skipped when sound effects are disabled, but a looping sound such
		// as music still plays.
		if (!DataManager.isSoundEffectsEnabled && !isLoop) {return false;}
		boolean started = false;
		try {
			// prefetch is done only when the player is not already PREFETCHED. If prefetch or
			// start throws, started stays false, and SoundSystem.play uses that to clear its gate.
			if (player.getState() != Player.PREFETCHED) {
				player.prefetch();
			}
			player.start();
			started = true;
		} catch (MediaException e) {
			msg("play Exception", e);
		}
		// isPaused is cleared even when starting failed.
		isPaused = false;
		return started;
	}
	
	public void playInLoop() {
		setLooping(true);
		play();
	}
	
	public void pause() {
		if (player == null) {return;}
		try {
			player.stop();
			isPaused = true;			
		} catch (MediaException e) {
			msg("pause Exception", e);
		}
	}
	
	public void resume() {
		if (player == null) {return;}
		try {
			player.start();
			isPaused = false;
		} catch (MediaException e) {
			msg("resume Exception", e);
		}
	}
	
	public void stop() {
		if (player == null) {return;}
		try {
			player.stop();
			isPaused = false;
		} catch (MediaException e) {
			msg("stop Exception", e);
		}
	}
	
	public void setMediaTime(int time) {
		if(player!=null)
			try {
				player.setMediaTime(time);
			} catch (MediaException e) {
			}
	}
	
	public int getVolume() {
		return volume;
	}
	
	public void setLooping(boolean isLoop) {
		try {
			// A loop count of -1 repeats without end and 1 plays once. If the player is null, the
			// exception is caught and isLoop keeps its old value.
			this.player.setLoopCount((isLoop ? -1 : 1));
			this.isLoop = isLoop;
		} catch (Exception e) {
			msg("setLoop Exception", e);
		}
	}
	
	public void addPlayerListener(PlayerListener pl) {
		if (player!=null) { player.addPlayerListener(pl); }
	}
	
	public void release() {
		if (player == null) {return;}
		try {
			// The player is stopped, deallocated and closed in that order before the reference is
			// dropped. If any step throws, player stays non-null.
			player.stop();
			player.deallocate();
			player.close();
			player = null;
		} catch (Exception e) {
			msg("release Exception", e);
		}
	} // release

	//==============================================================================
	
	public Sound(SoundManager soundManager, String soundPath) {
		this.soundPath = soundPath;
		volume = 100;
		this.isLoop = false;
		// The Sound is added to the manager even when create left player null.
		create(soundPath);
		soundManager.add(this);
		msg("create");
	}
	

	//==============================================================================
	
	private Player player;
	private int volume;
	private boolean isPaused = false;	
	private boolean isLoop;
	private String soundPath;
	
	
	//==============================================================================
	
	private void create(String fileName) {
		try {
			InputStream is = this.getClass().getResourceAsStream(fileName);
			// A missing resource or a failed createPlayer leaves player null, so later calls do
			// nothing.
			if (is == null) { msg("file not found!"); return; }
			player = Manager.createPlayer(is, "audio/mp3");
			// isLoop is still false here, so the new player plays once.
			player.setLoopCount((isLoop ? -1 : 1));
		} catch (Exception e) {
			msg("create Exception", e);
		}
	} // create
	
	
	private void msg(String msg) {
	}
	
	private void msg(String msg, Exception e) {
	}	

}
