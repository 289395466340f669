/*
 * An ice cell whose state starts as kind, becomes 0 on breakCell and 1 on restoreCell, and is
 * drawn by base painting.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.Constants;

import javax.microedition.lcdui.Graphics;

public class IceCell extends Cell
{
	public IceCell( int x , int y , int kind)
	{
		super( x , y );
		type = Constants.CELL_ICE;
		state = kind;
	}

	public void breakCell()
	{
		state = 0;
	}

	public void restoreCell()
	{
		state = 1;
	}

	public void paint( Graphics g , int shiftX , int shiftY )
	{
		super.paint( g , shiftX , shiftY );	
	}
}
