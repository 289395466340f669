/*
 * A wood cell that animates all the time, advancing one frame per paint through 0 to 7.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.components.ImagesResources;

import javax.microedition.lcdui.Graphics;

public class WoodCell extends Cell
{
	private int animationFrame;

	public WoodCell( int x , int y )
	{
		super( x , y );
		type = Constants.CELL_WOOD;
		state = 0;
		animationFrame = 0;
	}

	public void paint( Graphics g , int shiftX , int shiftY )
	{
		// The frame advances before the visibility check, so off-screen cells keep animating. The
		// first paint draws frame 1.
		animationFrame++;
		if ( animationFrame > 7 )
		{
			animationFrame = 0;
		}

		xRR = xR + shiftX;
		yRR = yR + shiftY;
		
		if ( xRR > - 150 && xRR < 790 && yRR > -150 && yRR < 510 )	
      ImagesResources.cellImages[ type ][ animationFrame ].draw( g , xRR , yRR );
	}
}
