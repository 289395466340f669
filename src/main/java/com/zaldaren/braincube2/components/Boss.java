/*
 * Base for both boss kinds: a type code, grid x,y, screen xR,yR and a display flag set by show and
 * hide. Subclasses start, finish and paint themselves each frame.
 */
package com.zaldaren.braincube2.components;

import javax.microedition.lcdui.Graphics;

public abstract class Boss
{
	public static final int Magneto = 0;
	public static final int Turbo = 1;
	
	public int type;
	
	public int x;
	public int y;
	public int xR;
	public int yR;
	public boolean isDisplayed;
	
	public Boss()
	{
		
		
	}

	public abstract void startBoss();
	
	public abstract void finishBoss();
	
	public void show()
	{
		isDisplayed=true;
	}
	
	public void hide()
	{
		isDisplayed=false;
	}
	public abstract void paint(Graphics g, int shiftX, int shiftY);
}
