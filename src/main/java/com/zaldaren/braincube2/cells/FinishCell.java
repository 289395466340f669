/*
 * A finish cell that, after finishCell, switches to state 1 and flies upward with a growing offset
 * until it is above the screen.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.components.ImagesResources;

import javax.microedition.lcdui.Graphics;

public class FinishCell extends Cell
{
	private int yAdd;
	private boolean isFlyingAnimationInProgress;
	private int gravitationCounter;
	
	public FinishCell( int x , int y )
	{
		super( x , y );
		type = Constants.CELL_FINISH;
		state = 0;
		yAdd = 0;
		gravitationCounter = 0;
		isFlyingAnimationInProgress = false;
	}

	public void finishCell()
	{
		isFlyingAnimationInProgress = true;
		state = 1;
	}

	public void paint( Graphics g , int shiftX , int shiftY )
	{
		// The position uses the yAdd left by the previous paint, so each offset change shows one
		// paint later.
		yRR = yR + shiftY + yAdd;
		xRR = xR + shiftX;

		if ( isFlyingAnimationInProgress == true )
		{
			// The offset drops by gravitationCounter squared over 12, in integer division.
			// Counters 0 to 3 take nothing, 4 takes 1, and 12 takes 12.
			yAdd -= ( 1 * ( gravitationCounter * gravitationCounter ) / 12 );
			gravitationCounter++;
	
			// Once the cell is above -200 the animation stops and yAdd stays, keeping the cell
			// outside the drawing window.
			if ( yRR < -200 )
				isFlyingAnimationInProgress = false;
		}

		if ( xRR > - 150 && xRR < 790 && yRR > -150 && yRR < 510 )	
      ImagesResources.cellImages[ type ][ state ].draw( g , xRR , yRR );
	}
}
