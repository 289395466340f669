/*
 * A two-state cell whose state flips on each changeCell call, while paint plays a three-frame
 * animation between the states' images.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.components.ImagesResources;

import javax.microedition.lcdui.Graphics;

public class ChangerCell extends Cell
{
	private int animationFrame;
	private boolean isRotationInProgress;
	private boolean isNextMoveBlocked;

	public ChangerCell( int x , int y , int kind )
	{
		super( x , y );
		type = Constants.CELL_CHANGER;
		state = kind;
		// States 0 and 1 start on frames 0 and 3.
		animationFrame = state * 3;
		isRotationInProgress = false;
		isNextMoveBlocked = false;
	}

	public void changeCell( boolean isCubeOnCell )
	{
		state++;
		if ( state > 1 )
			state = 0;
		
		if ( isNextMoveBlocked == false )
			isRotationInProgress = true;
		
		// This is stored after the check above. When the cube was on the cell, the next change
		// flips state without starting an animation.
		isNextMoveBlocked = isCubeOnCell;
	}

	public void paint( Graphics g , int shiftX , int shiftY )
	{
		if ( isRotationInProgress == true )
		{
			animationFrame++;

			// Frames 3 and 6 end a step, and 6 wraps to 0. Example: from frame 0 a change paints
			// 1, 2, 3 and stops.
			if ( animationFrame == 3 || animationFrame == 6 )
			{
				if ( animationFrame == 6 )
					animationFrame = 0;

				// While the next move is blocked, the frame returns to 0 when the step stops.
				if ( isNextMoveBlocked == true )
					animationFrame = 0;

				isRotationInProgress = false;
			}
		}

		xRR = xR + shiftX;
		yRR = yR + shiftY;

		if ( xRR > - 150 && xRR < 790 && yRR > -150 && yRR < 510 )	
      ImagesResources.cellImages[ type ][ animationFrame ].draw( g , xRR , yRR );
	}	
}
