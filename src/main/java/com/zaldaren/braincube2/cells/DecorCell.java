/*
 * A decoration cell whose kind becomes its state, so base painting draws the image picked by kind.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.Constants;

import javax.microedition.lcdui.Graphics;

public class DecorCell extends Cell
{
	public DecorCell( int x , int y , int kind )
	{
		super( x , y );
		type = Constants.CELL_DECOR;
		state = kind;
	}

	public void paint( Graphics g , int shiftX , int shiftY )
	{
		super.paint( g , shiftX , shiftY );
	}
}
