/*
 * Draws one row of an achievement list: an icon, a yellow title line, a grey description line and
 * a separator image along the bottom edge. The row size comes from the icon image. State 0 draws
 * the PERFECT_LEVELS icon in place of the achievement's own icon. From index 13 upward, the
 * description is replaced by "???" unless state is 1. The caller supplies the fonts.
 */
package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.component.Field;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class AchievementItem extends Field
{
	/**
	 * Indexes both ImagesResources.achievementImages and the rows of Achievements.description.
	 */
	public int type;
	public int state;
	private Font titleFont;
	private Font descriptionFont;
	
	
	public AchievementItem(int iType, int iState,Font iTitleFont,Font iDescriptionFont)
	{
		// These achievements are not listed: the item keeps a zero size and is not painted
		if(iType==Achievements.SECOND_BOSS_PASSED||iType==Achievements.SHARE_SCORE)
		{
			return;
		}
		type=iType;
		state=iState;
		// With state 0, every row takes its size from the PERFECT_LEVELS icon, whatever its type.
		if(state==0)
		{
			width=ImagesResources.achievementImages[Achievements.PERFECT_LEVELS].getWidth();
			height=ImagesResources.achievementImages[Achievements.PERFECT_LEVELS].getHeight();
		}
		else
		{
			width=ImagesResources.achievementImages[type].getWidth();
			height=ImagesResources.achievementImages[type].getHeight();
		}
		titleFont=iTitleFont;
		descriptionFont=iDescriptionFont;
		if(state!=0)
		{
		}
	}
	
	public void onPaint(Graphics g)
	{
		// An early return in the constructor also leaves type at 0, so without this guard a
		// skipped item would draw row 0's text.
		if(height==0)
		{
			return;
		}
		if(state==0)
		{
			ImagesResources.achievementImages[Achievements.PERFECT_LEVELS].draw(g,left+Constants.achievementItemProps[0][0],top+Constants.achievementItemProps[0][1]);
		}
		else
		{
			ImagesResources.achievementImages[type].draw(g,left+Constants.achievementItemProps[0][0],top+Constants.achievementItemProps[0][1]);
		}
		g.setColor(0xe8d300);
		g.setFont(titleFont);
		g.drawString(Achievements.description[type][0],left+Constants.achievementItemProps[1][0],top+Constants.achievementItemProps[1][1],0);
		g.setColor(0xd4d4d4);
		g.setFont(descriptionFont);
		// Types 0 to 12 always show their description text; from SPRING (13) upward it needs state
		// 1, so ROTATOR with state 0 or 2 shows "???".
		if(type<13)
		{
			g.drawString(Achievements.description[type][1],left+Constants.achievementItemProps[2][0],top+Constants.achievementItemProps[2][1],0);
		}
		else
		{
			if(state==1)
			{
				g.drawString(Achievements.description[type][1],left+Constants.achievementItemProps[2][0],top+Constants.achievementItemProps[2][1],0);
			}
			else
			{
				g.drawString("???",left+Constants.achievementItemProps[2][0],top+Constants.achievementItemProps[2][1],0);
			}
		}
		// The separator's bottom edge lands on the y offset achievementItemProps[8][1], so it is
		// drawn just above that line.
		ImagesResources.separatorImage.draw(g,left,top+Constants.achievementItemProps[8][1]-ImagesResources.separatorImage.getHeight());
	}
	/**
	 * Only the drawn icon and text follow the new state; width and height keep the size chosen in
	 * the constructor.
	 */
	public void setState(int _state)
	{
		state=_state;
	}
}
