/*
 * A contact cell whose state goes up one on activateCell and down one on deactivateCell, drawn
 * through base painting. xP, yP and n are kept for callers.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.Constants;

import javax.microedition.lcdui.Graphics;

public class ContactCell extends Cell
{
	public int xP;
	public int yP;
	public int n;

	public ContactCell( int x , int y , int kind , int xP , int yP , int n )
	{
		super( x , y );
		type = Constants.CELL_CONTACT;
		state = kind;
		this.xP = xP;
		this.yP = yP;

		this.n = n;
	}

	public void activateCell()
	{
		state++;
	}
	
	public void deactivateCell()
	{
		state--;
	}

	public void paint( Graphics g , int shiftX , int shiftY )
	{
		super.paint( g , shiftX , shiftY );
	}
}
