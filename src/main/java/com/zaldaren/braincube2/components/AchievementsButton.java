/*
 * Non-focusable panel that shows one achievement over a background image, sized to that image. The
 * title and description text come from Achievements.description for the current type. touchEvent
 * tracks touches against the panel bounds and calls the empty touchAction hook when a type-1 event
 * lands inside while status is 1. setType and setVisible change what is drawn and request a
 * repaint.
 */
package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.component.Field;
import com.zaldaren.braincube2.utils.Utils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class AchievementsButton extends Field
{
	public int type;
	private Font titleFont;
	private Font descriptionFont;
	private boolean isVisible=true;
	public AchievementsButton(int iType)
	{
		type=iType;
		titleFont=Utils.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Constants.achievementItemProps[4][0]);
		descriptionFont=Utils.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,8);
		width=ImagesResources.endGameImages[5][0].getWidth();
		height=ImagesResources.endGameImages[5][0].getHeight();
	}
	
	public void onPaint(Graphics g)
	{
		if(isVisible)
		{
			ImagesResources.endGameImages[5][0].draw(g, left, top);
			
			ImagesResources.achievementImages[type].draw(g,left+Constants.achievementItemProps[0][0],top+Constants.achievementItemProps[0][1]);
			g.setColor(0xe8d300);
			g.setFont(titleFont);
			// Anchor 20 is Graphics.TOP|Graphics.LEFT (16+4), so x,y is the top-left of the text.
			g.drawString(Achievements.description[type][0],left+Constants.achievementItemProps[1][0],top+Constants.achievementItemProps[1][1],20);
			g.setColor(0xd4d4d4);
			g.setFont(descriptionFont);
			g.drawString(Achievements.description[type][1],left+Constants.achievementItemProps[2][0],top+Constants.achievementItemProps[2][1],20);
		}
	}
	public boolean isFocusable()
	{
		return false;
	}
	public void setType(int iType)
	{
		type=iType;
		repaint();
	}
	public boolean touchEvent(int touchEventType, int eventX, int eventY)
	{
		// While hidden, only type-1 events get through, so status can still be reset to 0 even
		// though nothing is drawn.
		if(!isVisible && touchEventType!=1)
		{
			return false;
		}
		boolean out=false;
		
		// Both edges count as inside: a touch exactly at left+width or top+height is in bounds.
		if(eventX<left || eventX>left+width || eventY<top || eventY>top+height)
			out=true;
		
		switch(touchEventType)
		{
		// For type 1, status always ends at 0; touchAction runs only for an inside touch while
		// status was 1, and a repaint happens only if status was 1.
		case 1:
			
			if(!out && status==1)
			{
				touchAction();
				status=0;
				repaint();
			}
			else if(status==1)
			{
				status=0;
				repaint();
			}
			else
				status=0;
			
			
			break;
		// For type 2, an outside touch returns false at once; an inside one only repaints.
		case 2:
			if(out)
			{
				return false;
			}
			repaint();
				
			
			break;
		}
		
		// For any event that reaches here, the result is true exactly when the point lies within
		// the bounds.
		return !out;
	}
	protected void touchAction()
	{
		
	}
	public void setVisible(boolean isVisible)
	{
		this.isVisible=isVisible;
		repaint();
	}
}
