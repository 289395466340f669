/*
 * Turbo boss that tracks the active cube from Cubes. startBoss places it at board column dimX on
 * the cube's row, moves the camera and begins a slide-in. While it slides in, the cube's inAction
 * flag is set. When isNeedToShift is set, nextMove glides the boss toward the cube over 4 frames
 * and calls shiftCubeTurbo on the cube. finishBoss starts a leftward exit that ends in deactivate,
 * the SECOND_BOSS_PASSED achievement and GameScreen.gameStatus 6. paint advances whichever phase
 * is running.
 */
package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.screens.GameScreen;

import javax.microedition.lcdui.Graphics;

public class BossTurbo extends Boss
{
	public int xAdd;
	public int yAdd;
	public boolean isActive;
	private boolean isBossComing;
	public boolean isBossExiting;
	public boolean isBossMoving;
	public boolean isNeedToShift;
	private int animationFrame;
	private int counter;
	
	private int stepX;
	private int stepY;
	
	private Cube activeCube;
	
	
	public BossTurbo(int iX, int iY)
	{
		type=Turbo;
		
		x=iX;
		y=iY;
		
		isBossComing=false;
		isBossExiting=false;
		isNeedToShift=true;
	}
	
	public void nextMove()
	{
		if(isNeedToShift)
		{
			counter=0;
			activeCube=Cubes.getInstance().getActiveCube();
			// Each step is a quarter of the distance, and the move phase adds it on 4 frames. The
			// fifth frame snaps to the exact target, so a distance of 30 gives steps of 7 (28 px)
			// and then a final jump to 30.
			stepX=(Constants.cBc[0][0]*Board.getInstance().dimX+Constants.cBc[0][1]*activeCube.y-xR)/4;
			stepY=(activeCube.yR+Constants.TURBO_SHIFTS[3]-yR)/4;

			isBossMoving=true;
			// The steps are computed before shiftCubeTurbo runs, and the snap at the end of the
			// move reads the cube's position again.
			Cubes.getInstance().getActiveCube().shiftCubeTurbo();
			yAdd=0;
			xAdd=0;
		}
	}
	
	public void paint(Graphics g,int shiftX,int shiftY)
	{
		if(isBossComing)
		{
			counter++;
			
			// The slide-in adds -15 px per frame from TURBO_SHIFTS[4] for 12 frames. After that,
			// xAdd is cleared, the camera centres on the cube, the cube is released and xR,yR are
			// rebased on the cube's screen position.
			if(counter>12)
			{			
			
				xAdd=0;
				animationFrame=0;
				counter=0;
				isBossComing=false;
				
				Camera.getInstance().setShifts(Constants.TURBO_SHIFTS[0],Constants.TURBO_SHIFTS[1]);
				Camera.getInstance().smoothCenterCube(Cubes.getInstance().getActiveCube());
				Cubes.getInstance().getActiveCube().inAction=false; 
				
				xR=activeCube.xR+Constants.TURBO_SHIFTS[2];
				yR=activeCube.yR+Constants.TURBO_SHIFTS[3];
			}
			else
			{
							
				xAdd-=15;
				activeCube.inAction=true;
			}
		}
		else if(isBossExiting)
		{
			counter++;
			
			// The exit moves 20 px left per frame for 40 frames, 800 px in all, before xAdd of
			// -1000 parks the boss off screen.
			if(counter>40)
			{			
			
				xAdd=-1000;
				deactivate();
				isBossExiting=false;
				Achievements.makeAchivment(Achievements.SECOND_BOSS_PASSED, 1);
				GameScreen.gameStatus=6;
			}
			else
			{
							
				xAdd-=20;
			}
		}
		else if(isBossMoving)
		{
			counter++;
			
			if(counter>4)
			{
				xR=Constants.cBc[0][0]*Board.getInstance().dimX+Constants.cBc[0][1]*activeCube.y;
				yR=activeCube.yR+Constants.TURBO_SHIFTS[3];
				yAdd=0;
				xAdd=0;
				counter=0;
				isBossMoving=false;
			}
			else
			{
							
				yAdd+=stepY;
				xAdd+=stepX;
			}
		}
		// isActive only decides whether the four animation frames advance; the image is drawn
		// either way, lowered by its own height. After finishBoss it stays on frame 3.
		if(isActive)
		{
			ImagesResources.turboBossImages[animationFrame].draw(g,xR+shiftX+xAdd,yR+shiftY+yAdd+ImagesResources.turboBossImages[animationFrame].getHeight());
			animationFrame++;
			if(animationFrame>3)
				animationFrame=0;
		}
		else
		{
			ImagesResources.turboBossImages[animationFrame].draw(g,xR+shiftX+xAdd,yR+shiftY+yAdd+ImagesResources.turboBossImages[animationFrame].getHeight());
		}
	}
	
	public void finishBoss()
	{
		isActive=false;
		isBossExiting=true;
		counter=0;
		animationFrame=3;
	}
	public void startBoss()
	{
		activeCube=Cubes.getInstance().getActiveCube();
		activeCube.inAction=true;
		xR=Constants.cBc[0][0]*Board.getInstance().dimX+Constants.cBc[0][1]*activeCube.y;
		yR=activeCube.yR+Constants.TURBO_SHIFTS[3];
		animationFrame=0;
		isActive=true;
		
		xAdd=Constants.TURBO_SHIFTS[4];
		isBossComing=true;

		Camera.getInstance().makeSmoothMove(Camera.getInstance().x+Constants.TURBO_SHIFTS[0],Camera.getInstance().y+Constants.TURBO_SHIFTS[1]);
		Board.getInstance().activateBossEffect(this);
	}
	
	public void deactivate()
	{
		isDisplayed=false;
		// The turbo sound is stopped only when sound effects are enabled.
		if(DataManager.isSoundEffectsEnabled)
			SoundSystem.stopTurbo();
	}
}
