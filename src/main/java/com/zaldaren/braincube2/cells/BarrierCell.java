/*
 * A barrier cell that only sets its type and draws through the base Cell painting with its current
 * state.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.Constants;

import javax.microedition.lcdui.Graphics;

public class BarrierCell extends Cell
{
	public BarrierCell ( int x , int y ) 
	{
		super( x , y );
		type = Constants.CELL_BARRIER;
	}
	
	public void paint( Graphics g , int shiftX , int shiftY )
	{
		super.paint( g , shiftX , shiftY );
	}
}
