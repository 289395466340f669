package com.zaldaren.braincube2.components;

/**
 * Entity for all cubes on the game field
 */
public class Cubes {
	private static final int INITIAL_COUNT = 32;
	private static final int DEFAULT_STEP = 16;

	/**
	 * singleton instance of the Cubes
	 * 
	 * @return instance of the Cubes
	 */
	public static Cubes getInstance() {
		if (_instance == null) {
			_instance = new Cubes();
		}
		return _instance;
	}

	/**
	 * array of game field cubes
	 */
	public Cube[] cubes = new Cube[INITIAL_COUNT];

	/**
	 * number of cubes on the game field
	 */
	public int cubesCount = 0;

	/**
	 * reference for singleton instance
	 */
	private static Cubes _instance;

	/**
	 * getter for cubes field
	 * 
	 * @return array of cubes
	 */
	public Cube[] get() {
		// Returns the backing array itself. Slots from getCount() onward are null.
		return cubes;
	}

	/**
	 * return number of cubes on the game field
	 * 
	 * @return cubes count
	 */
	public int getCount() {
		return cubesCount;
	}

	/**
	 * add new cube to the field
	 * 
	 * @param cube
	 *            cube to add
	 */
	public void add(Cube cube) {
		// Grows by DEFAULT_STEP when full: 32, then 48, then 64.
		if (cubesCount == cubes.length) {
			Cube[] tmp = new Cube[cubesCount + DEFAULT_STEP];
			System.arraycopy(cubes, 0, tmp, 0, cubesCount);
			cubes = tmp;
		}
		cubes[cubesCount++] = cube;
	}

	/**
	 * return first active cube in the array
	 * 
	 * @return active cube on field, null if none
	 */
	public Cube getActiveCube() {
		Cube cube = null;
		for (int i = 0; i < cubesCount; i++) {
			// Only the first active cube is returned, and later active ones are ignored. Returns
			// null when none is active or the count is zero.
			if (cubes[i].isCubeActive) {
				return cubes[i];
			}
		}
		return cube;
	}

	/**
	 * removes all cubes on the game field, clear system resources
	 */
	public void clear() {
		// Drops the array and the singleton. Callers must fetch a new instance through
		// getInstance(), because a kept reference has a null array.
		for (int i = 0; i < cubesCount; i++) {
			cubes[i] = null;
		}
		cubesCount = 0;
		cubes = null;
		_instance = null;
	}

	public boolean isMultipleCubes() {
		return cubesCount > 1;
	}

	/**
	 * The cube after the active one, in the order they were added, becomes the only active one;
	 * after the last comes the first.
	 */
	public void activateNextCube() {
		for (int i = 0; i < cubesCount; i++) {
			if (cubes[i].isCubeActive) {
				cubes[i].isCubeActive = false;
				cubes[(i + 1) % cubesCount].isCubeActive = true;
				return;
			}
		}
	}
}
