/*
 * A start cell drawn by base painting, whose state goes from 0 to 1 on breakCell, switching its
 * image.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.Constants;

import javax.microedition.lcdui.Graphics;

public class StartCell extends Cell
{
	public StartCell( int x , int y )
	{
		super( x , y );
		type = Constants.CELL_START;
		state = 0;
	}

	public void breakCell()
	{
		state = 1;
	}

	public void paint( Graphics g , int shiftX , int shiftY )
	{
		super.paint( g , shiftX , shiftY );
	}
}
