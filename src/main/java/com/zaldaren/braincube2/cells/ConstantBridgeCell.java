/*
 * A one-way bridge cell. After activateBridge, paint shows frames 1 and 2, then stays on frame 2
 * and sets state 1. xP and yP are kept for callers.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.components.ImagesResources;

import javax.microedition.lcdui.Graphics;

public class ConstantBridgeCell extends Cell
{
	private int animationFrame;
	private boolean isAnimationInProgress;
	
	public int xP;
	public int yP;

	public ConstantBridgeCell( int x , int y , int xP , int yP )
	{
		super( x , y );
		this.xP = xP;
		this.yP = yP;
		type = Constants.CELL_CONSTANT_BRIDGE;
		state = 0;
		animationFrame = 0;
	}

	public void activateBridge()
	{
		animationFrame = 0;
		isAnimationInProgress = true;
	}

	public void paint( Graphics g , int shiftX , int shiftY )
	{
		if ( isAnimationInProgress == true )
		{
			animationFrame++;
			// Example: after activation, paints draw frames 1, 2, then 2 again. On that third
			// paint state becomes 1 and the animation ends.
			if ( animationFrame > 2 )
			{
				animationFrame = 2;
				state = 1;
				isAnimationInProgress = false;
			}
		}

		xRR = xR + shiftX;
		yRR = yR + shiftY;

		if ( xRR > - 150 && xRR < 790 && yRR > -150 && yRR < 510 )	
      ImagesResources.cellImages[ type ][ animationFrame ].draw( g , xRR , yRR );
	}
}
