/*
 * A rotator cell with state fixed at 0, drawn by the base Cell painting with its first image.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.Constants;

import javax.microedition.lcdui.Graphics;

public class RotatorCell extends Cell
{
	public RotatorCell( int x , int y )
	{
		super( x , y );
		type = Constants.CELL_ROTATOR;
		state = 0;
	}

	public void paint( Graphics g , int shiftX , int shiftY )
	{
		super.paint( g , shiftX , shiftY );
	}
}
