/*
 * Holds every Sound registered through add in a growable array, so releaseAll can release them all
 * together. Each Sound's constructor registers itself here.
 */
package com.zaldaren.braincube2.audio;

public class SoundManager {
	private static final int INITIAL_COUNT = 25;
	private static final int STEP = 5;
	
	protected Sound[] soundEntities;
	protected int soundEntitiesCount;
	protected int volume = 100;
	
	public int getVolume() {
		return volume;
	}	
	
	//==============================================================================
	
	public SoundManager() {
		soundEntities = new Sound[INITIAL_COUNT];
	}
	
	//==============================================================================
	
	public void add(Sound soundEntity) {
		// When the array is full it grows by STEP. For example, the 26th add copies 25 entries
		// into a new array of 30.
		if (soundEntitiesCount == soundEntities.length) {
			Sound[] tmp = new Sound[soundEntitiesCount + STEP];
			System.arraycopy(soundEntities, 0, tmp, 0, soundEntitiesCount);
			soundEntities = tmp;
		}
		soundEntities[soundEntitiesCount++] = soundEntity;
	}
	
	//==============================================================================
	
	public void releaseAll() {
		// Sounds are released in the order they were added. The slots are then nulled and the
		// count reset, so the array can be reused at its current capacity.
		for (int i = 0; i < soundEntitiesCount; ++i) {
			soundEntities[i].release();
			soundEntities[i] = null;
		}
		soundEntitiesCount = 0;
	}
	
	//==============================================================================
	
}
