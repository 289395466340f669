/*
 * A wind cell drawn only while active, cycling frames 0 to 3 one per paint. activate and
 * deactivate toggle it, and the frame carries over between activations.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.components.ImagesResources;

import javax.microedition.lcdui.Graphics;

public class WindCell extends Cell
{
	public boolean isActive;
	private int animationFrame;

	public WindCell( int x , int y )
	{
		super( x , y );
		type = Constants.CELL_WIND;
		animationFrame = 0;
		isActive = false;
	}

	public void activate() 
	{
		isActive = true;
	}
	
	public void deactivate()
	{
		isActive = false;
	}
	
	public void paint( Graphics g , int shiftX , int shiftY )
	{
		// An inactive cell draws nothing and leaves its screen position as it was.
		if ( isActive == true )
		{
			animationFrame++;
			if ( animationFrame > 3 )
				animationFrame = 0;

			xRR = xR + shiftX;
			yRR = yR + shiftY;

			if ( xRR > - 150 && xRR < 790 && yRR > -150 && yRR < 510 )	
        ImagesResources.cellImages[ type ][ animationFrame ].draw( g , xRR , yRR );
		}
	}
}
