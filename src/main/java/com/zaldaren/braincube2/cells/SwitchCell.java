/*
 * A switch cell whose state comes from kind, which restoreSwitch lowers by one. It can hold an
 * ordered list of child cells.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.Constants;

import javax.microedition.lcdui.Graphics;

public class SwitchCell extends Cell
{
	public int kind;
	public Cell[] childStack;
	private int numOfChilds;
	public int contactCellToOff;

	public SwitchCell( int x , int y , int kind )
	{
		super( x , y );
		type = Constants.CELL_SWITCHER;
		state = kind;
		
		// Only states 2 and 4 start with an empty child array that addChildCell can grow.
		if ( state == 2 || state == 4 )
		{
			childStack = new Cell[ 0 ];
			numOfChilds = 0;
		}
	}

	public void restoreSwitch()
	{
		state--;
	}

	public void addChildCell( Cell cell )
	{
		Cell temp[];
		// Each add makes an array one longer, copies the old entries and puts the new cell last,
		// so the order of adds is kept.
		numOfChilds++;

		temp = new Cell[ numOfChilds ];
		for ( int i = 0 ; i < childStack.length ; i++ )
			temp[ i ] = childStack[ i ];
	
		temp[ numOfChilds - 1 ] = cell;
		
		childStack = temp;
		temp = null;
	}

	public void paint( Graphics g , int shiftX , int shiftY )
	{
		super.paint( g , shiftX , shiftY );
	}
}
