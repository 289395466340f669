/*
 * Base for every board cell: it keeps a grid position, converts it once to a pixel position
 * through the 2x2 matrix Constants.cBc, and draws the image chosen by type and state, offset by
 * the caller's shift.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.components.ImagesResources;

import javax.microedition.lcdui.Graphics;

public abstract class Cell
{
	public int x;
	public int y;
	public int type;
	public int state;
	public int animationFrame;
	public int xR;
	public int yR;
	public int kind;

	protected int xRR;
	protected int yRR;
	
	public boolean isBlocked;
	protected boolean isMagneto;
	
	public Cell( int x , int y )
	{
		this.x = x;
		this.y = y;
		// xR = cBc[0][0]*x + cBc[0][1]*y, and yR uses row 1 the same way. It is computed only
		// here, so changing x or y later does not move the drawn image.
		xR = Constants.cBc[ 0 ][ 0 ] * this.x + Constants.cBc[ 0 ][ 1 ] * this.y;
		yR = Constants.cBc[ 1 ][ 0 ] * this.x + Constants.cBc[ 1 ][ 1 ] * this.y;;
		isMagneto = false;
		isBlocked = false;
	}

	public void paint( Graphics g , int shiftX , int shiftY )
	{
		xRR = xR + shiftX;
		yRR = yR + shiftY;

		// Drawing is skipped unless the shifted point lies within -150..790 horizontally and
		// -150..510 vertically.
		if ( xRR > - 150 && xRR < 790 && yRR > -150 && yRR < 510 )	
		{
      ImagesResources.cellImages[ type ][ state ].draw( g , xRR , yRR );
			
			// The magnet overlay is drawn at the same point, over the cell image, once setMagneto
			// has been called.
			if ( isMagneto == true )
        ImagesResources.magnetCellImage.draw( g , xRR , yRR );
		}
	}

	public void setMagneto()
	{
		isMagneto = true;
	}
}
