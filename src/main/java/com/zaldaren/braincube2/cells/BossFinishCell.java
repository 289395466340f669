/*
 * A boss finish cell with state and frame zeroed, drawn by the base Cell painting, which picks its
 * image by state.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.Constants;

import javax.microedition.lcdui.Graphics;

public class BossFinishCell extends Cell
{
	public BossFinishCell ( int x , int y ) 
	{
		super( x , y );
		type = Constants.CELL_BOSS_FINISH;
		state = 0;
		animationFrame = 0;
	}

	public void paint( Graphics g , int shiftX , int shiftY )
	{
		super.paint( g , shiftX , shiftY );
	}
}
