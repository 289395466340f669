package com.zaldaren.braincube2.cells;

import javax.microedition.lcdui.Graphics;

public class BarrierCell extends Cell
{
	public BarrierCell ( int x , int y ) 
	{
		super( x , y );
		type = 14;
	}
	
	public void paint( Graphics g , int shiftX , int shiftY )
	{
		super.paint( g , shiftX , shiftY );
	}
}
