package com.zaldaren.braincube2.cells;

import javax.microedition.lcdui.Graphics;

public class StartCell extends Cell
{
	public StartCell( int x , int y )
	{
		super( x , y );
		type = 8;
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
