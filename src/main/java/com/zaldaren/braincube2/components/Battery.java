/*
 * Animated battery pickup on the board, redrawn each frame by paint with a camera shift. The
 * constructor turns grid x,y into a screen offset xR,yR using the linear coefficients in
 * Constants.bBc. activate starts a one-time fly-in, and isAlreadyShow blocks repeats; disable sets
 * that flag without animating. paint then runs the fly-in, an up-and-down bob and the counter
 * image. flyAway starts an exit that ends in deactivate. xRR,yRR keep the last drawn position.
 */
package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.Constants;

import javax.microedition.lcdui.Graphics;

public class Battery
{ 
	private boolean isFlyingAnimationInProgress;
	public boolean isOverAnimationInProgress;
	private int flyingAnimationCounter;
	
	private boolean isOscillatorAnimationInProgress;
	private int animationFrame;
	
	public int pX;
	public int pY;
	
	public int x;
	public int y;
	
	public int xR;
	public int yR;
	
	public int xRR;
	public int yRR;
	
	private int xAdd;
	private int yAdd;
	private int stepX;
	private int stepY;
	
	public int initCounter;
	public int counter;
	
	private boolean isCounterNeeded;
	public boolean isActive;
	private int dir;
	public boolean isAlreadyShow;
	public Battery(int parentX, int parentY, int iX, int iY, int iCount)
	{
		pX=parentX;
		pY=parentY;
		x=iX;
		y=iY;
		initCounter=iCount;
		// xR = bBc[0][0]*x + bBc[0][1]*y + bBc[0][2]; yR uses row 1 in the same way.
		xR=Constants.bBc[0][0]*x+Constants.bBc[0][1]*y+Constants.bBc[0][2];
		yR=Constants.bBc[1][0]*x+Constants.bBc[1][1]*y+Constants.bBc[1][2];
		isCounterNeeded=false;
		isOscillatorAnimationInProgress=false;
		isFlyingAnimationInProgress=false;
		isAlreadyShow=false;
	}
	
	public void activate()
	{
		if(!isAlreadyShow)
		{
			isActive=true;
			isFlyingAnimationInProgress=true;
			
			// The step is a tenth of the target offset, and paint applies (k-10)*step for k =
			// 1..10. For example, xR=200 gives stepX=20, so xAdd is -180 on the first frame, -20
			// on the tenth and 0 after that.
			stepX=xR/10;
			stepY=yR/10;
			// Because stepY is forced positive, the fly-in always starts above its target,
			// whatever the sign of yR.
			if(stepY<0)
				stepY=-stepY;
			
			flyingAnimationCounter=0;

			// Each activation restarts the shown count from initCounter; the count indexes
			// batteryIndicatorImages.
			counter=initCounter;
			isAlreadyShow=true;
		}
	}
	public void deactivate()
	{
		isActive=false;
		isCounterNeeded=false;
	}
	public void disable()
	{
		isAlreadyShow=true;
	}
	public void flyAway()
	{
		isOverAnimationInProgress=true;
		isCounterNeeded=false;
		// The exit moves 64 px right and 36 px up per frame; on the 11th frame the counter passes
		// 10 and deactivate runs.
		stepX=64;
		stepY=-36;
		flyingAnimationCounter=0;
	}
	
	public void paint(Graphics g,int shiftX,int shiftY)
	{
		// The frame runs 1 to 5 and then wraps to 0, so batteryImages is read at indexes 0 to 5.
		animationFrame++;
		
		//*****************************************************************************
		// isFlyingAnimationInProgress field animation
		//*****************************************************************************
		if(isFlyingAnimationInProgress)
		{
			flyingAnimationCounter++;
			xAdd=(-10+flyingAnimationCounter)*stepX;
			yAdd=(-10+flyingAnimationCounter)*stepY;
			if(flyingAnimationCounter>10)
			{
				isFlyingAnimationInProgress=false;
				xAdd=0;
				yAdd=0;

				isCounterNeeded=true;
				isOscillatorAnimationInProgress=true;

				dir=1;
			}
		
		}
		
		
		//*****************************************************************************
		// isOverAnimationInProgress animation
		//*****************************************************************************
		if(isOverAnimationInProgress)
		{
			flyingAnimationCounter++;
			
			xAdd=flyingAnimationCounter*stepX;
			yAdd=flyingAnimationCounter*stepY;
			if(flyingAnimationCounter>10)
			{
				isOverAnimationInProgress=false;
				deactivate();
			}
		
		}
		// Each wrap reverses dir, and that reversal drives the bob direction.
		if(animationFrame>5)
		{
			animationFrame=0;
			dir=-dir;
		}
		//*****************************************************************************
		// Oscillatory motion
		//*****************************************************************************
		if(isOscillatorAnimationInProgress)
		{
			// yAdd is not reset between frames once the fly-in is over, so it accumulates: frames
			// 1 to 5 move it 15 px one way, then 15 px back after dir flips.
			yAdd+=dir*animationFrame;
		}
		xRR=xR+shiftX+xAdd;
		yRR=yR+shiftY+yAdd;
		ImagesResources.batteryImages[animationFrame].draw(g,xRR,yRR);
		
		//*****************************************************************************
		// Counter display
		//*****************************************************************************
		if(isCounterNeeded)
		{
			// The counter image sits BATTERY_SIZE[0] px to the right of the battery and 3 px
			// lower.
			ImagesResources.batteryIndicatorImages[counter].draw(g,xRR+Constants.BATTERY_SIZE[0],yRR+3);
		}
	}
}
