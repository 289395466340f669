/*
 * Drives one player cube on a grid board. roleCube, rotateCube, shiftCube, getBattery, fallCube
 * and startLevelEndCounter each start a timed activity by setting a flag, a target cell and the
 * cells the cube covers. animate, called once per tick, advances whichever flag comes first in its
 * chain. When a frame-based activity runs out, animate clears its flag and calls onActionComplete,
 * which commits nextX/nextY to x/y, may settle the state to 0, 4 or 8, and hands the cube to the
 * board for cell processing. paint reads the same flags, state and animationFrame to pick sprites,
 * and the falls and level-end counter end by writing GameScreen.gameStatus instead.
 */
package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.cells.Cell;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.screens.AlarmGameScreen;
import com.zaldaren.braincube2.screens.GameScreen;

import javax.microedition.lcdui.Graphics;

/**
 * For states 0, 4 and 8, chengeCubeState puts the second cell (x2, y2) at (x, y), (x+1, y) or (x,
 * y+1); other values are set while rolling, rotating or collecting a battery.
 */
public class HelperCube extends Cube {
	public static int status = 0;
	
	/**
	 * State set by rotateCube; animate puts the cube back to state 0 when the rotation ends.
	 */
	public static final int Rotation = 12;
	public static final int Return = 3;
	
	/**
	 * Battery states that getBattery picks from states 0, 4 and 8 in that order.
	 */
	public static final int BatteryVerticalVerticalUp = 13;
	public static final int BatteryHorizontalHorizontalUp = 14;
	public static final int BatteryHorizontalVerticalUp = 15;	
	
	/**
	 * Action codes for onActionComplete; only RollingComplete, ArrowComplete and
	 * BatteryGetComplete have a branch there.
	 */
	public static final int RollingComplete = 0;
	public static final int RotationComplete = 3;
	public static final int ArrowComplete = 4;
	public static final int BatteryGetComplete = 5;
	public static final int TurboActionComplete = 6;
	
	/**
	 * Frame index for rolling, rotation and battery animations, also used as the second index into
	 * Constants.cubeDrawingOffset.
	 */
	public int animationFrame = 0;
	/**
	 * Counts shift ticks on its own, so animationFrame and the offsets paint takes from it stay as
	 * they were during a shift.
	 */
	private int shiftingFrame;
	
	public boolean isRollingAnimationInProgress;
	public boolean isRotationAnimationInProgress;
	
	public boolean isArrowAnimationInProgress;
	
	public int shiftingDirection;
	public boolean isBatteryGetting;
	
	public boolean isFallingDown;
	public boolean isFallingDownAlarm;
	/**
	 * Pixel offset added to the drawn position while shifting or falling; ArrowComplete resets
	 * both to zero.
	 */
	int xAdd, yAdd;
	/**
	 * Tick counter shared by both fall modes; fallCube seeds it with the initial delay.
	 */
	int gravitationCounter;
	/**
	 * Per-tick pixel step of a shift, computed by shiftCube.
	 */
	int stepX, stepY;
	
	
	/**
	 * Transition state saved when a roll completes; BatteryGetComplete uses it to choose a
	 * follow-up roll.
	 */
	public int prevPrevState;

	public boolean isLocked = false;
	
	private int levelEndCounter = 0;
	private boolean isLevelEndCounterActive = false;
	
	/**
	 * Starts with the covered cells roleCube uses for rolling up from state 0 (rows y, y-1, y-2),
	 * and with next and pixel coordinates equal to the current ones, so no move is pending.
	 */
	public HelperCube(int posX, int posY, int initialState) {
		super(posX, posY, initialState);
		isRollingAnimationInProgress = false;
		isRotationAnimationInProgress = false;
		isArrowAnimationInProgress = false;
		inAction = false;

		// These are the constant terms of the grid-to-pixel transform, i.e. the pixel position of
		// grid cell (0, 0).
		camX = Constants.ncBc[0][2];
		camY = Constants.ncBc[1][2];
		
		type = 1;

		nextX = x;
		nextY = y;
		updateRealCoords();
		updateNextRealCoords();
		
		isBatteryGetting = false;
		
		isFallingDown = false;
		
		x0 = x;
		y0 = y;
		x1 = x;
		y1 = y - 1;
		x2 = x;
		y2 = y - 2;
		x3 = x;
		y3 = y - 2;
		
		x_ = x;
		y_ = y;
	}

	public void setCubeActivity(boolean activity) {
		isCubeActive = activity;
	}
	
	/**
	 * Locking also makes the cube unfocusable; paint uses a separate image for a locked, inactive
	 * cube in state 0.
	 */
	public void setLockState(boolean isLockedState) {
		isLocked = isLockedState;
		isFocusable = !isLockedState;
	}
	
	/**
	 * During any of the four frame-based activities the sprite comes from cubeMainImages[state] at
	 * the current frame's offsets, with 223 subtracted from the x argument per frame. Otherwise a
	 * helper image is chosen by state and activity. Outside those activities, states other than 0,
	 * 4 and 8 draw nothing.
	 */
	public void paint(Graphics g, int shiftX, int shiftY, int part) {
		if (isRollingAnimationInProgress || isArrowAnimationInProgress || isRotationAnimationInProgress || isBatteryGetting) {
			ImagesResources.cubeMainImages[state].draw(g, xR + shiftX + xAdd + Constants.cubeDrawingOffset[state][animationFrame][part][0] - animationFrame*223,
													      yR + shiftY + yAdd + Constants.cubeDrawingOffset[state][animationFrame][part][1] ,
										   Constants.cubeDrawingOffset[state][animationFrame][part][2], Constants.cubeDrawingOffset[state][animationFrame][part][3],
										   Constants.cubeDrawingOffset[state][animationFrame][part][0], Constants.cubeDrawingOffset[state][animationFrame][part][1] );

			// A shift also overlays cubeHelperImages[6] at the shifted position.
			if (isArrowAnimationInProgress) {
				ImagesResources.cubeHelperImages[6].draw(g, xR + shiftX + xAdd, yR + shiftY + yAdd, 223, 179, 0, 0);
			}
		} else {			
			// Active cubes use part-specific offsets from frame 0 of the offset table; inactive
			// ones draw the whole 223 by 179 image at the cube's position.
			if (isCubeActive) {
				switch (state) {
					case 0:
						ImagesResources.cubeHelperImages[6].draw(g, xR + shiftX + xAdd + Constants.cubeDrawingOffset[state][0][part][0],
								      yR + shiftY + yAdd + Constants.cubeDrawingOffset[state][0][part][1],
							 Constants.cubeDrawingOffset[state][0][part][2], Constants.cubeDrawingOffset[state][0][part][3],
							 Constants.cubeDrawingOffset[state][0][part][0], Constants.cubeDrawingOffset[state][0][part][1] );
						break;
					case 4:
						ImagesResources.cubeHelperImages[7].draw(g, xR + shiftX + xAdd + Constants.cubeDrawingOffset[state][0][part][0],
							      yR + shiftY + yAdd + Constants.cubeDrawingOffset[state][0][part][1],
						 Constants.cubeDrawingOffset[state][0][part][2], Constants.cubeDrawingOffset[state][0][part][3],
						 Constants.cubeDrawingOffset[state][0][part][0], Constants.cubeDrawingOffset[state][0][part][1] );
						break;	
						
					case 8:
						ImagesResources.cubeHelperImages[8].draw(g, xR + shiftX + xAdd + Constants.cubeDrawingOffset[state][0][part][0],
							      yR + shiftY + yAdd + Constants.cubeDrawingOffset[state][0][part][1],
						 Constants.cubeDrawingOffset[state][0][part][2], Constants.cubeDrawingOffset[state][0][part][3],
						 Constants.cubeDrawingOffset[state][0][part][0], Constants.cubeDrawingOffset[state][0][part][1] );
						break;	
				}				
			} else {
				switch (state) {
					case 0:
						if (isLocked) {
							ImagesResources.cubeHelperImages[9].draw(g, xR + shiftX + xAdd, 
									  yR + shiftY + yAdd, 
									  223, 179, 0, 0);	
						} else {
							ImagesResources.cubeHelperImages[3].draw(g, xR + shiftX + xAdd, 
																  yR + shiftY + yAdd, 
																  223, 179, 0, 0);	
						}
						break;
					case 4:
						ImagesResources.cubeHelperImages[4].draw(g, xR + shiftX + xAdd, 
								  yR + shiftY + yAdd, 
								  223, 179, 0, 0);	
						break;	
						
					case 8:
						ImagesResources.cubeHelperImages[5].draw(g, xR + shiftX + xAdd, 
								  yR + shiftY + yAdd, 
								  223, 179, 0, 0);	
						break;	
				}
			}			
		}		
	}
	
	/**
	 * Only the first set flag in this chain advances per tick. Frame-based branches clear their
	 * flag before calling onActionComplete, which matters because roleCube refuses to start while
	 * any of those flags is set.
	 */
	public void animate() {
		if (isRollingAnimationInProgress) {
			animationFrame++;
			// roleCube already moved the frame to 1, so frames 1 to 4 are drawn and the next tick
			// completes the roll.
			if (animationFrame > 4) {
				isRollingAnimationInProgress = false;
				
				animationFrame = 0;
				onActionComplete(RollingComplete);
			}
		} else if (isRotationAnimationInProgress) {
			animationFrame++;
			if (animationFrame > 2) {
				isRotationAnimationInProgress = false;
				animationFrame = 0;
				
				chengeCubeState(0);
				onActionComplete(RotationComplete);
			}
		}  else if (isArrowAnimationInProgress) {
			shiftingFrame++;
			// Four steps of stepX/stepY, completing on the fifth tick.
			if (shiftingFrame > 4) {
				isArrowAnimationInProgress = false;
				onActionComplete(ArrowComplete);
			} else {
				// Integer steps can fall short: a 50-pixel move gives steps of 12, or 48 pixels.
				// ArrowComplete zeroes xAdd/yAdd and recomputes xR/yR from the grid, so the cube
				// still ends on the exact cell.
				xAdd += stepX;
				yAdd += stepY;
			}
		} else if (isBatteryGetting) {
			animationFrame++;
			// getBattery starts at frame 1, so frames 1 to 3 show before completion.
			if (animationFrame > 3) {
				animationFrame = 0;
				isBatteryGetting = false;
				onActionComplete(BatteryGetComplete);
			}
		} else if (isFallingDown) {
			// The added distance grows with the square of the counter under integer division:
			// counters 0 to 3 add 0, 0, 1 and 3 pixels. Past 400 pixels the cube resets to state 0
			// and status 2 is posted.
			yAdd += 2*((gravitationCounter)*(gravitationCounter))/6;
			gravitationCounter++;
			if (yAdd > 400) {
				isFallingDown = false;
				chengeCubeState(0);
				GameScreen.gameStatus = 2;
			}
		} else if (isFallingDownAlarm) {
			// Here yAdd is set to the counter squared, not accumulated. While the counter is not
			// positive yAdd is left alone, so a negative initDelay of -3 holds the cube for four
			// ticks. The fall ends after counter 25, i.e. 625 pixels.
			if (gravitationCounter > 0) {
				yAdd = gravitationCounter*gravitationCounter*2/2;
			}
			gravitationCounter++;
			
			if (gravitationCounter > 25) {
				isFallingDownAlarm = false;
				GameScreen.gameStatus = 2;
			}
		}else if (isLevelEndCounterActive) {
			levelEndCounter++;
			
			// Posts status 6 after 26 ticks.
			if (levelEndCounter > 25) {
				isLevelEndCounterActive = false;
				GameScreen.gameStatus = 6;
			}
		} 
	}
	
	/**
	 * Sets the cells the cube sweeps (x0..x3, y0..y3), the target anchor and a transition state
	 * for the direction and current state. Example: state 0 rolling right enters state 1 with
	 * nextX = x + 1; on completion state 1 settles to 4, covering (x+1, y) and (x+2, y).
	 */
	public void roleCube(int direction) {
		if (isRollingAnimationInProgress || isRotationAnimationInProgress || isArrowAnimationInProgress || isBatteryGetting) {
			return;
		}
		
		isRollingAnimationInProgress = true;
		inAction = true;
		/**
		 * 0, 1, 2, 3 - Up, Right, Down, Left
		 * Cell offsets
		 */
		switch (direction) {
			case 0:
				switch (state) {
					// Rolling up keeps state 0, which settles to 8; the anchor moves two rows, so
					// the result covers rows y-2 and y-1.
					case 0:
						//Up
						
						x0 = x;
						y0 = y;

						x1 = x;
						y1 = y - 1;
			
						x2 = x;
						y2 = y - 2;

						x3 = x;
						y3 = y - 2;
						
						nextY = y - 2;
						
						break;
					
					// State 4 rolling up keeps state 4 and settles back to 4 one row up.
					case 4:
						//Up
						
						x0 = x;
						y0 = y;

						x1 = x + 1;
						y1 = y;
			
						x2 = x;
						y2 = y - 1;

						x3 = x + 1;
						y3 = y - 1;
						
						nextY = y - 1;
						
						break;	
					
					// State 8 rolling up keeps state 8, which settles to state 0 one row up.
					case 8:
						//Up						
						x0 = x;
						y0 = y;

						x1 = x;
						y1 = y + 1;
			
						x2 = x;
						y2 = y - 1;

						x3 = x;
						y3 = y - 1;	
						
						nextY = y - 1;
						
						break;
				}
				break;
			case 1:
				switch (state) {
					case 0:
						//Right
						
						chengeCubeState(1);
						
						x0 = x;
						y0 = y;

						x1 = x + 1;
						y1 = y;
			
						x2 = x + 2;
						y2 = y;

						x3 = x + 2;
						y3 = y;	
						
						nextX = x + 1;
						
						break;
					
					case 4:
						//Right
						
						chengeCubeState(5);
						
						x0 = x;
						y0 = y;

						x1 = x + 1;
						y1 = y;
			
						x2 = x + 2;
						y2 = y;

						x3 = x + 2;
						y3 = y;	
						
						nextX = x + 2;
						
						break;	
					
					case 8:
						//Right						
						chengeCubeState(9);
						
						x0 = x;
						y0 = y;

						x1 = x;
						y1 = y + 1;
			
						x2 = x + 1;
						y2 = y;

						x3 = x + 1;
						y3 = y + 1;	
						
						nextX = x + 1;
						
						
						break;
				}
				break;
			case 2:
				switch (state) {
					// Down from state 0 moves the anchor one row only, since the resulting state 8
					// reaches a further row below its anchor.
					case 0:
						//Down
						
						chengeCubeState(2);
						
						x0 = x;
						y0 = y;

						x1 = x;
						y1 = y + 1;
			
						x2 = x;
						y2 = y + 2;

						x3 = x;
						y3 = y + 2;
						
						nextY = y + 1;
						
						break;
					
					case 4:
						//Down
						chengeCubeState(6);
						
						x0 = x;
						y0 = y;

						x1 = x + 1;
						y1 = y;
			
						x2 = x;
						y2 = y + 1;

						x3 = x + 1;
						y3 = y + 1;
						
						nextY = y + 1;
						
						break;	
					
					case 8:
						//Down						
						chengeCubeState(10);
						
						x0 = x;
						y0 = y;

						x1 = x;
						y1 = y + 1;
			
						x2 = x;
						y2 = y + 2;

						x3 = x;
						y3 = y + 2;	
						
						nextY = y + 2;					
						
						break;
				}
				break;		
			case 3:
				switch (state) {
					// Left from state 0 moves the anchor two columns because state 4 extends right
					// of its anchor; rolling right moves it one.
					case 0:
						//Left
						
						chengeCubeState(3);
						
						x0 = x;
						y0 = y;

						x1 = x - 1;
						y1 = y;
			
						x2 = x - 2;
						y2 = y;

						x3 = x - 2;
						y3 = y;
						
						nextX = x - 2;
						
						break;
					
					case 4:
						//Left	
						
						chengeCubeState(7);
						
						x0 = x;
						y0 = y;

						x1 = x + 1;
						y1 = y;
			
						x2 = x - 1;
						y2 = y;

						x3 = x - 1;
						y3 = y;
						
						nextX = x - 1;
						
						break;	
					
					case 8:
						//Left						
						chengeCubeState(11);
						
						x0 = x;
						y0 = y;

						x1 = x;
						y1 = y + 1;
			
						x2 = x - 1;
						y2 = y;

						x3 = x - 1;
						y3 = y + 1;	
						
						nextX = x - 1;
						
						break;
				}
				break;			
		}
		updateNextRealCoords();
		// The roll starts at frame 1, so paint shows the first rolling frame before animate runs.
		animationFrame++;
	}
	
	/**
	 * Only a rotation already in progress blocks a new one.
	 */
	public void rotateCube() {
		if (isRotationAnimationInProgress) {
			return;
		}
		chengeCubeState(Rotation);
		
		isRotationAnimationInProgress = true;
		inAction = true;
	}
	
	/**
	 * Moves the cube one cell without changing its state; only x2/y2 are set, to the target cell,
	 * and animate applies the pixel distance in four integer steps.
	 */
	public void shiftCube(int direction) {
		/**
		 * 0, 1, 2, 3 - Up, Right, Down, Left
		 */
		switch (direction) {
			case 0:
				//Up
				nextY = y - 1;
				
				nextX = x;
				
				x2 = x;
				y2 = y - 1;						
				break;
			case 1:
				//Right
				nextX = x + 1;
				nextY = y;						
				
				x2 = x + 1;
				y2 = y;
				
				break;
			case 2:
				//Down
				nextY = y + 1;
				
				nextX = x;
				
				x2 = x;
				y2 = y + 1;
				
				break;
			case 3:
				//Left
				nextX = x - 1;
				nextY = y;						
								
				x2 = x - 1;
				y2 = y;
								
				break;
		}
		
		// Target pixel position, computed as in updateNextRealCoords, minus the current one,
		// divided over four ticks.
		stepX = (Constants.ncBc[0][0]*nextX + Constants.ncBc[0][1]*nextY + Constants.ncBc[0][2] - xR)/4;
		stepY = (Constants.ncBc[1][0]*nextX + Constants.ncBc[1][1]*nextY + Constants.ncBc[1][2] - yR)/4;
		
		shiftingFrame = 0;
		isArrowAnimationInProgress = true;
		inAction = true;
		updateNextRealCoords();
		shiftingDirection = direction;
	}
	
	public void shiftCubeTurbo(){
		
	}
	
	public void onActionComplete(int action) {
		switch (action) {
			// Commits the roll: the anchor moves, prevPrevState and prevState keep the transition
			// state, and the state settles with its covered cells written out; x_/y_ hold the
			// second cell, or the anchor for state 0.
			case RollingComplete:
				prevX = x;
				prevY = y;
									
				x = nextX;
				y = nextY;
				
				updateRealCoords();
				
				prevPrevState = state;
				prevState = state;

				// 0, 2, 9 and 11 settle to 8; 1, 3, 4 and 6 to 4; 5, 7, 8 and 10 to 0. For example
				// 9 (right from 8) settles back to 8.
				switch (state) {
					case 0:
					case 2:
					case 9:
					case 11:
						chengeCubeState(8);
						x0 = x;
						y0 = y;

						x1 = x;
						y1 = y + 1;
						
						x2 = x;
						y2 = y - 1;

						x3 = x;
						y3 = y - 1;					
						
						x_ = x;
						y_ = y + 1;
						break;
						
					case 1:
					case 3:
					case 4:
					case 6:
						chengeCubeState(4);
						x0 = x;
						y0 = y;
	
						x1 = x + 1;
						y1 = y;
						
						x2 = x;
						y2 = y - 1;

						x3 = x + 1;
						y3 = y - 1;					
						
						x_ = x + 1;
						y_ = y;
						break;
					
					case 5:
					case 7:
					case 8:
					case 10:
						chengeCubeState(0);
						x0 = x;
						y0 = y;

						x1 = x;
						y1 = y;
						
						x2 = x;
						y2 = y;
						
						x3 = x;
						y3 = y;
						
						x_ = x;
						y_ = y;
						break;
				}
				// The board processes the new position before the rolling listener is told.
				Board.getInstance().processCubeMove(this, true);
				notifyRollingComplete(RollingComplete);
				
				break;
			case ArrowComplete:
				prevX = x;
				prevY = y;
									
				x = nextX;
				y = nextY;
								
				prevState = state;
				xAdd = 0;
				yAdd = 0;
				
				x0 = x;
				y0 = y;

				x1 = x;
				y1 = y;
				
				x2 = x;
				y2 = y;

				x3 = x;
				y3 = y;
				
				x_ = x;
				y_ = y;
				
				updateRealCoords();
				
				//cell analyze
				SoundSystem.isNeedToPlaySound = false;
				// Cells entered by a shift are processed without their sounds.
				Board.getInstance().processCubeMove(this, false);
				SoundSystem.isNeedToPlaySound = true;
				
				inAction = false;
				// Here a shift clears inAction and recenters the camera on the cube.
				Camera.getInstance().smoothCenterCube(this);
				break;
			case BatteryGetComplete:
				// The board cell under the anchor decides what follows the battery pickup.
				Cell curCell = Board.getInstance().cells[x][y];
				if (curCell != null) {
					// Only the battery state entered from state 0, on a wood cell, rolls the cube
					// back opposite its last roll, chosen from prevPrevState; e.g. 7 (left from 4)
					// rolls right. State 0 is set first so roleCube uses its state-0 layouts, and
					// animate has already cleared isBatteryGetting so roleCube's guard passes.
					if (curCell.type == Constants.CELL_WOOD && state == BatteryVerticalVerticalUp) {
						inAction = false;
						
						chengeCubeState(0);
	
						switch (prevPrevState) {
							case 5:
								roleCube(3);
								break;
							case 7:
								roleCube(1);
								break;
							case 8:
								roleCube(2);
								break;
								
							case 10:
								roleCube(0);
								break;
						}
					} else  {
						// Otherwise the pre-battery state returns and the board reprocesses the
						// cell; with no cell there, the state is only restored.
						inAction = false;
						chengeCubeState(prevState);
						Board.getInstance().processCubeMove(this, false);
					}
				} else {
					inAction = false;
					chengeCubeState(prevState);
				}

				break;
		}
	}
	
	/**
	 * Each pixel coordinate is a linear combination of grid x and y plus a constant from
	 * Constants.ncBc.
	 */
	private void updateRealCoords() {
		xR = Constants.ncBc[0][0]*x + Constants.ncBc[0][1]*y + Constants.ncBc[0][2];
		yR = Constants.ncBc[1][0]*x + Constants.ncBc[1][1]*y + Constants.ncBc[1][2];
	}
	
	private void updateNextRealCoords() {
		nextXR = Constants.ncBc[0][0]*nextX + Constants.ncBc[0][1]*nextY + Constants.ncBc[0][2];
		nextYR = Constants.ncBc[1][0]*nextX + Constants.ncBc[1][1]*nextY + Constants.ncBc[1][2];
	}
	
	public void getBattery() {
		// Saved before the switch so completion can restore it; a state other than 0, 4 or 8 keeps
		// its value, yet the animation still starts.
		prevState = state;
		
		switch (state) {
			case 0:
				chengeCubeState(HelperCube.BatteryVerticalVerticalUp);
				break;
			case 4:
				chengeCubeState(HelperCube.BatteryHorizontalHorizontalUp);
				break;
			case 8:
				chengeCubeState(HelperCube.BatteryHorizontalVerticalUp);
				break;
		}
		isBatteryGetting = true;
		animationFrame = 1;
		
		inAction = true;
	}
	
	/**
	 * For states 0, 4 and 8, x2/y2 are moved to the second covered cell; other states leave them
	 * as they are, so callers set the other cells themselves.
	 */
	public void chengeCubeState(int _state) {
		state = _state;
		
		switch (state) {
			case 0:
				x2 = x;
				y2 = y;
				break;
			case 4:
				x2 = x + 1;
				y2 = y;
				break;
			case 8:
				x2 = x;
				y2 = y + 1;
				break;
		}		
	}
	
	public void notifyRollingComplete(int action) {
		// Only the alarm screen is told of finished rolls.
		if (Application.screen instanceof AlarmGameScreen) {
			((AlarmGameScreen)Application.screen).cubeRollingComplete();
		}
	}
	
	/**
	 * The fall does not end through onActionComplete: inAction stays set and animate posts game
	 * status 2 after counter 25.
	 */
	public void fallCube(int initDelay) {
		SoundSystem.play(SoundSystem.TURBO_FALL_BLOCK);      // Cube Fall Sound
		
		isFallingDownAlarm = true;
		inAction = true;
		gravitationCounter = initDelay;
	}
	
	/**
	 * Marks the cube busy and restarts the countdown that animate turns into status 6.
	 */
	public void startLevelEndCounter() {
		isLevelEndCounterActive = true;
		levelEndCounter = 0;
		
		inAction = true;
	}
}
