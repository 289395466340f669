/*
 * A level tile for the level selector that stores its level number one-based and draws it from
 * ImagesResources.levelSelectorButtonsImages. Row 0 is for ordinary levels with the number centred
 * on it, and row 1 is for level 25, which shows no number. An enabled tile shows frame 1 when
 * focused and frame 0 otherwise, plus a row of small icons from row 2; a disabled tile steps
 * through animation frames each time it is painted. A press inside an enabled tile sets status and
 * isFocused, and the matching release calls touchAction. reinitialize lets one instance be reused
 * for another level with the font taken at construction.
 */
package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.component.Field;
import com.zaldaren.braincube2.screens.LevelSelectorScreen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class LevelSelectorButton extends Field {

	public boolean isLevelEnabled = false;
	private int level;
	private int batNum;
	private int colBatNum;
	private int width;
	private int height;
	public boolean isFocused = false;
	private int animationFrame;
	private int textX;

	Font levelFont;
	
	/**
	 * level arrives zero-based and is stored plus one, so an index of 24 becomes level 25 and gets
	 * the special frame.
	 */
	public LevelSelectorButton(boolean isLevelEnabled, int level, int batNum, int colBatNum) {
		this.isLevelEnabled = isLevelEnabled;
		this.level = level + 1;
		this.batNum = batNum;
		this.colBatNum = colBatNum;
		
		// Only a disabled tile restarts its animation from the first frame.
		if (!isLevelEnabled) {
			this.animationFrame = 0;
		}
		
		// The font is read once here; reinitialize reuses it to centre the number.
		levelFont = LevelSelectorScreen.levelNumberFont;
		
		if (this.level != 25) { //this is not the reference point -> we will use common button frame
			width = ImagesResources.levelSelectorButtonsImages[0][0].getWidth();
			height = ImagesResources.levelSelectorButtonsImages[0][0].getHeight();
			
			// Centres the number horizontally: a 60-pixel frame and a 20-pixel string give textX
			// 20. Level 25 draws no number, so it skips this.
			textX = (width - levelFont.stringWidth(String.valueOf(this.level)))/2;
		}
		else {
			width = ImagesResources.levelSelectorButtonsImages[1][0].getWidth();
			height = ImagesResources.levelSelectorButtonsImages[1][0].getHeight();
		}
		
	}

	public void reinitialize(boolean isLevelEnabled, int level, int batNum, int colBatNum) {		
		this.isLevelEnabled = isLevelEnabled;
		this.level = level + 1;
		this.batNum = batNum;
		this.colBatNum = colBatNum;
		
		if (!isLevelEnabled) {
			this.animationFrame = 0;
		}
		
		if (this.level != 25) { //this is not the reference point -> we will use common button frame
			width = ImagesResources.levelSelectorButtonsImages[0][0].getWidth();
			height = ImagesResources.levelSelectorButtonsImages[0][0].getHeight();
			
			textX = (width - levelFont.stringWidth(String.valueOf(this.level)))/2;
		}
		else {
			width = ImagesResources.levelSelectorButtonsImages[1][0].getWidth();
			height = ImagesResources.levelSelectorButtonsImages[1][0].getHeight();
		}
	}
	
	/**
	 * Only flips the flag; the enabled frames appear on the next paint.
	 */
	public void enableLevel() {
		isLevelEnabled = true;
	}
	
	public int getPreferredHeight() {
		return height;
	}

	public int getPreferredWidth() {
		return width;
	}
			
	/**
	 * Focus changes only set the flag; onPaint reads it to choose frame 1 over frame 0.
	 */
	protected void onFocus(int direction) {
		isFocused = true;
		return;
	}

	protected void onUnfocus() {
		isFocused = false;
		return;
	}

	public boolean getFocusState() {
		return isFocused;
	}
	
	/**
	 * Left empty, so focus is shown only through the frame chosen in onPaint.
	 */
	protected void drawFocus(Graphics g, boolean on) {
		return;
	}

	
	public void onPaint(Graphics g) {
		g.setFont(levelFont);
		
		if (isLevelEnabled) { //enabled level
						
			if (isFocused) {				
				if (level == 25) { //ref. point - use special frame				
					ImagesResources.levelSelectorButtonsImages[1][1].draw(g, left, top);							
				}
				else {
					ImagesResources.levelSelectorButtonsImages[0][1].draw(g, left, top);				
					g.setColor(0xffffff);
					
					// Focused numbers are white; unfocused ones are drawn in 0x00baff further
					// down.
					g.drawString(String.valueOf(level), left + textX, top + Constants.LEVEL_SELECTOR_COORDS[25][0], 0);
				}
				
			}
			else {					
				if (level == 25) { //ref. point - use special frame					
					ImagesResources.levelSelectorButtonsImages[1][0].draw(g, left, top);
				}
				else {
					ImagesResources.levelSelectorButtonsImages[0][0].draw(g, left, top);				
					g.setColor(0x00baff);	
					
					g.drawString(String.valueOf(level), left + textX, top + Constants.LEVEL_SELECTOR_COORDS[25][0], 0);
				}
			}
			// colBatNum picks how many icons are drawn and where: 1 uses
			// LEVEL_SELECTOR_BATTARIES_COORDS slot 0, 2 uses slots 1 and 2, and 3 uses slots 3 to
			// 5. batNum counts how many of them, from the first, use frame [2][1]; the rest use
			// [2][0]. For example, colBatNum 3 and batNum 2 draw [2][1] at slots 3 and 4 and
			// [2][0] at slot 5. A colBatNum outside 1 to 3, or a batNum above colBatNum, draws no
			// icons.
			switch (colBatNum) {
				case 1:
					if (batNum == 0) {
						ImagesResources.levelSelectorButtonsImages[2][0].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[0][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[0][1]);
					}
					else if (batNum == 1) {
						ImagesResources.levelSelectorButtonsImages[2][1].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[0][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[0][1]);
					}
					break;
					
				case 2:
					if (batNum == 0) {
						ImagesResources.levelSelectorButtonsImages[2][0].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[1][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[1][1]);
						ImagesResources.levelSelectorButtonsImages[2][0].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[2][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[2][1]);
					}
					else if (batNum == 1) {
						ImagesResources.levelSelectorButtonsImages[2][1].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[1][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[1][1]);
						ImagesResources.levelSelectorButtonsImages[2][0].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[2][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[2][1]);
					}
					else if (batNum == 2) {
						ImagesResources.levelSelectorButtonsImages[2][1].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[1][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[1][1]);
						ImagesResources.levelSelectorButtonsImages[2][1].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[2][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[2][1]);
					}
					break;
					
				case 3:
					if (batNum == 0) {
						ImagesResources.levelSelectorButtonsImages[2][0].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[3][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[3][1]);
						ImagesResources.levelSelectorButtonsImages[2][0].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[4][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[4][1]);
						ImagesResources.levelSelectorButtonsImages[2][0].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[5][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[5][1]);
					}
					else if (batNum == 1) {
						ImagesResources.levelSelectorButtonsImages[2][1].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[3][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[3][1]);
						ImagesResources.levelSelectorButtonsImages[2][0].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[4][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[4][1]);
						ImagesResources.levelSelectorButtonsImages[2][0].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[5][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[5][1]);
					}
					else if (batNum == 2) {
						ImagesResources.levelSelectorButtonsImages[2][1].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[3][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[3][1]);
						ImagesResources.levelSelectorButtonsImages[2][1].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[4][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[4][1]);
						ImagesResources.levelSelectorButtonsImages[2][0].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[5][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[5][1]);
					}
					else if (batNum == 3) {
						ImagesResources.levelSelectorButtonsImages[2][1].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[3][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[3][1]);
						ImagesResources.levelSelectorButtonsImages[2][1].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[4][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[4][1]);
						ImagesResources.levelSelectorButtonsImages[2][1].draw(g, left + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[5][0], top + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[5][1]);
					}
					
					break;
			}				
		}
		else { //disabled level - animated frames
			if (level == 25) { //ref. point - use special frame
				ImagesResources.levelSelectorButtonsImages[1][animationFrame].draw(g, left, top);
			}
			else {
				ImagesResources.levelSelectorButtonsImages[0][animationFrame].draw(g, left, top);
			}
			
			// Advancing per paint plays frames 0, 1, 2, 3 and then loops 2, 3, 2, 3; the speed
			// follows how often the tile is repainted.
			animationFrame++;
			if (animationFrame == 4) {
				animationFrame = 2;
			}
		}
	}

	public boolean touchEvent(int touchEventType, int eventX, int eventY) {
		boolean out = false;
		// Bounds include the edges and use the frame size set in the constructor or reinitialize.
		if ( (eventX < left) || (eventX > (left + width)) || (eventY < top) || (eventY > (top + height))) {
			out = true;
		}
		
		switch(touchEventType) {
        case 1: // released
        	// The action needs a press inside first (status 1), a release inside and an enabled
        	// level; a release elsewhere still clears a held press and unfocuses the tile.
        	if (!out && status == 1 && isLevelEnabled) {
    			touchAction();
        		status = 0;
        		isFocused = false;
        		repaint();
        	} else {
        		if (status == 1) {
        			status = 0;
        			isFocused = false;
        	        repaint();
        		} else {
        			status = 0;
        		}
        	}  	
            break;
            
        case 2: //pressed

    		// Presses outside or on a disabled tile return false without changing status, so the
    		// later release does nothing.
    		if (!out && isLevelEnabled) { //enabled level
    				
        		status = 1;
         		if (isLevelEnabled) {
             		isFocused = true;
         		}
        			
        		repaint();    				
    		}
    		else {
    			return false;
    		}
       		
            break;
		}

		// For a release, true means it landed inside the tile, whether or not the action ran.
		return !out;
	}
	
	public void touchAction() {
		
	}
}
