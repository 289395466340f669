/*
 * A plain cell that sets only its type and leaves state at zero, so base painting draws its first
 * image.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.Constants;

import javax.microedition.lcdui.Graphics;

// NORMAL
public class NormalCell extends Cell
{
	public NormalCell( int x , int y )
	{
		super( x , y );
		type = Constants.CELL_NORMAL;
	}

	public void paint( Graphics g , int shiftX , int shiftY )
	{
		super.paint( g , shiftX , shiftY );	
	}
}
