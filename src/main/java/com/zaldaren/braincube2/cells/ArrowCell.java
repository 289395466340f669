/*
 * Draws a direction cell whose image turns through four directions of three frames each.
 * rotateCell moves kind to the next direction, and paint then advances one frame per call until it
 * reaches that direction's resting frame.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.components.ImagesResources;

import javax.microedition.lcdui.Graphics;

public class ArrowCell extends Cell
{
	private int animationFrame;
	private boolean isRotationInProgress;

	public ArrowCell( int x , int y , int kind ) 
	{
		super( x , y );
		this.type = Constants.CELL_ARROW;
		state = 0;
		this.kind = kind;
		// Each direction owns three consecutive frames, so kind 2 starts on frame 6.
		animationFrame = kind * 3;
	}

	public void paint( Graphics g , int shiftX , int shiftY )
	{
		if ( isRotationInProgress == true )
		{
			animationFrame++;

			// Frames 3, 6, 9 and 12 are resting frames, and 12 wraps to 0. Example: from frame 6 a
			// rotation paints 7, 8, then 9 and stops.
			if ( animationFrame == 3 || animationFrame == 6 || animationFrame == 9 || animationFrame == 12  )
			{
				if ( animationFrame == 12 )
					animationFrame = 0;

				isRotationInProgress = false;
			}
		}

		xRR = xR + shiftX;
		yRR = yR + shiftY;

		if ( xRR > - 150 && xRR < 790 && yRR > -150 && yRR < 510 )	
      ImagesResources.cellImages[ type ][ animationFrame ].draw( g , xRR , yRR );
	}

	public void rotateCell()
	{
		kind++;
		// kind cycles through 0 to 3.
		if ( kind > 3 )
			kind = 0;
		
		isRotationInProgress = true;
	}
}
