/*
 * Logs each player event, tagged with the sound path given to the constructor. It also keeps a
 * static count of players that have started but not yet stopped or finished, and the highest value
 * that count has reached. Both counters are shared by every instance.
 */
package com.zaldaren.braincube2.audio;

import com.zaldaren.braincube2.utils.Utils;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class WatchdogListener implements PlayerListener {
	
	private String soundPath;

	private static int playedCount = 0;
	private static int playedCountMax = 0;
	
	public WatchdogListener(String soundPath) {
		this.soundPath = soundPath;
	}
	
	
	public void playerUpdate(Player player, String event, Object data) {

		if (event.equals("bufferingStarted")) {
			msg("BUFFERING_STARTED");
		}
		else if (event.equals("bufferingStopped")) {
			msg("BUFFERING_STOPPED");
		}
		else if (event.equals(PlayerListener.STARTED)) {
			// STARTED adds one, and STOPPED and END_OF_MEDIA each take one away, so the count
			// covers all listeners together.
			playedCount++;
			if (playedCountMax < playedCount) { playedCountMax = playedCount; } 
			msg("STARTED " + playedCount + "  " + playedCountMax);
		}
		else if (event.equals(PlayerListener.STOPPED)) {
			playedCount--;
			msg("STOPPED " + playedCount);
		}		
		else if (event.equals(PlayerListener.ERROR)) {
			msg("ERROR " + data);
		}
		else if (event.equals(PlayerListener.END_OF_MEDIA)) {
			playedCount--;
			msg("END_OF_MEDIA " + playedCount);
		}
		else {
			// Events not matched above are logged with their data as given.
			msg(event+" : "+data);
		}
		
	}
	
	private void msg(String msg) {
		Utils.log("SOUND WD ["+soundPath+"]: "+msg);
	}
	
}
