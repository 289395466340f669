/*
 * Magnet boss whose behaviour advances through phases, one step per paint call. startBoss drops it
 * in from 200 px above. On arrival, activate either hands it to Board.activateBossEffect or, for
 * the final boss, starts lifting cells. nextMove counts down the moves and starts the exit; the
 * exit and lift phases call Board.flyCells every frame. After the lift, the boss cycles its images
 * until it grants FIRST_BOSS_PASSED and sets GameScreen.gameStatus to 6. addCell collects cell
 * coordinates in a growable array.
 */
package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.screens.GameScreen;

import javax.microedition.lcdui.Graphics;

public class BossMagneto extends Boss
{
	/**
	 * The cells array starts with 32 slots and grows by 16 whenever it is full.
	 */
	private static final int INITIAL_COUNT = 32;
	private static final int DEFAULT_STEP = 16;

	public boolean isFinalBoss;
	
	// Second level coordinates
	public int xD;
	public int yD;
	
	public int numMoves;
	public int xAdd;
	public int yAdd;
	public boolean isActive;
	private boolean isBossComing;
	public boolean isBossExiting;
	public boolean isBossExited;
	public boolean isElectroCellUpping;
	public boolean isElectroCellUpped;
	
	public int[][] cells;
	public int cellsCount;
	
	private int animationFrame;
	public int state;
	private int counter;
	private int musicCounter;
	
	private boolean exitSoundPlayed;
	
	
	public BossMagneto(int iX, int iY, int ixD, int iyD, int inumMoves, boolean iIsFinish)
	{		
		type=Magneto;
		
		x=iX;
		y=iY;
		
		xD=ixD;
		yD=iyD;

		numMoves=inumMoves;
		isFinalBoss=iIsFinish;
		
		// The screen position comes from xD,yD through the magBc coefficients, not from x,y.
		xR=Constants.magBc[0][0]*xD+Constants.magBc[0][1]*yD+Constants.magBc[0][2];
		yR=Constants.magBc[1][0]*xD+Constants.magBc[1][1]*yD+Constants.magBc[1][2];
		
		isDisplayed=false;
		isActive=false;
		isBossComing=false;
		isBossExiting=false;
		isBossExited=false;
		
		cells = new int[INITIAL_COUNT][];
		cellsCount=0;
		
		musicCounter=0;
		
		exitSoundPlayed=false;
	}
	
	public void paint(Graphics g,int shiftX,int shiftY)
	{
		// Only one phase advances per frame, checked in this order: coming, exiting, lifting,
		// lifted.
		if(isBossComing)
		{
			// Starting at yAdd -200, the boss moves down 10 px on each of 20 frames. On the 21st
			// frame yAdd is set to exactly 0 and activate runs.
			counter++;
			if(counter>20)
			{			
				yAdd=0;
				animationFrame=0;
				
				counter=0;
				activate();
				isBossComing=false;
			}
			else
			{		
				yAdd+=10;
			}
		}
		else if(isBossExiting)
		{
			counter++;
			// The boss holds still until the counter passes 12, then rises MAGNETO_SHIFTS[2] px
			// per frame. Past 40, yAdd of -1000 puts it off screen.
			if(counter>12)
			{
				yAdd-=Constants.MAGNETO_SHIFTS[2];
			}
			if(counter>40)
			{			
				yAdd=-1000;
				animationFrame=0;
				deactivate();
				isBossExited=true;
				isBossExiting=false;
			}
			Board.getInstance().flyCells(this);
		}
		else if(isElectroCellUpping)
		{
			counter++;
			if(counter>20)
			{			
				isElectroCellUpped=true;
				isElectroCellUpping=false;
				counter=0;
				isActive=false;
			}
			else
			{		
				Board.getInstance().flyCells(this);
			}
		}
		else if(isElectroCellUpped)
		{
			// The counter was zeroed when the lift ended. State then steps 1,2,3 per frame, and
			// each wrap from 3 bumps the counter, so the end comes after 8 wraps.
			if(counter==8)
			{
				state=4;
				Achievements.makeAchivment(Achievements.FIRST_BOSS_PASSED, 1);
				GameScreen.gameStatus=6;
			}
			else
			{
				if(state==3)
				{
					state=1;
					counter++;
				}
				else
				{
					state++;
				}
				// The cube sound is played on at most 12 frames over the boss's life.
				if(musicCounter<12)
				{
					SoundSystem.play(SoundSystem.MAGNETO_CUBE_SOUND);
					musicCounter++;				
				}
			}
		}
		
		if(isActive)
		{
			// The wave image is drawn below the current boss image by that image's height, cycling
			// frames 0 to 2.
			ImagesResources.magnetAnimationImages[animationFrame].draw(g,xR+shiftX+xAdd+Constants.MAGNETO_WAVES[0],yR+shiftY+yAdd+ImagesResources.magnetBossImages[state].getHeight()+Constants.MAGNETO_WAVES[1]);
			animationFrame++;
			if(animationFrame>2)
				animationFrame=0;
		}
	
		
		ImagesResources.magnetBossImages[state].draw(g,xR+shiftX+xAdd,yR+shiftY+yAdd);
		
		
	}
	
	public void startBoss()
	{
		isBossComing=true;
		yAdd=-200;
	}
	
	/**
	 * Starts the exit directly, without the move countdown or the exit sound.
	 */
	public void finishMagneton()
	{
		isBossExiting=true;
		yAdd=0;
	}
	
	public void activate()
	{
		isActive=true;
		if(!isFinalBoss)
		{
			Board.getInstance().activateBossEffect(this);
		}
		else
		{
			isElectroCellUpping=true;
		}
		
	}
	public void finishBoss()
	{
	}
	public void deactivate()
	{
		isActive=false;
		isDisplayed=false;
		isBossExited=true;
		isBossExiting=false;
	}
	
	
	/**
	 * Every call once numMoves is at or below zero restarts the exit flag, but the exit sound
	 * plays only once.
	 */
	public void nextMove()
	{
		numMoves--;
		
		if(numMoves<=0)
		{
			isBossExiting=true;
			if(!exitSoundPlayed)
			{
				SoundSystem.play(SoundSystem.MAGNETO_OUT_SOUND);
				exitSoundPlayed = true;
			}
		}
	}

	public void addCell(int x, int y)
	{
		// For example, the 33rd addCell copies the 32 existing entries into a 48-slot array.
		if(cellsCount == cells.length)
		{
			int[][] tmp = new int[cellsCount + DEFAULT_STEP][];
			System.arraycopy(cells, 0, tmp, 0, cellsCount);
			cells = tmp;
		}
		cells[cellsCount++] = new int[]{x,y};
	}
}
