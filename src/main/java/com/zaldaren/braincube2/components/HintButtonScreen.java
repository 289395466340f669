/*
 * A countdown button that shows the time left until hints open, then switches its picture by
 * Board's hint state. update(newTime) turns elapsed milliseconds into timeToGo, and onPaint draws
 * that as m:ss text only while state is 2. touchEvent fires touchAction on a press followed by a
 * release inside the bounds. reinitialize restores the starting values so the same instance can
 * count down again.
 */
package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.component.Field;
import com.zaldaren.braincube2.utils.Utils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class HintButtonScreen extends Field {
	public long timeTotal;
	public int timeToGo;
	public int timeFromBeg;
	private boolean isNeedToUpdate;
	private Font font = Utils.getFont(64, 2, 8);
	private int width;
	private int height;
	
	public int state = 2; //0 - not active, 1 - active, 2 - working

	public HintButtonScreen() {
		
		this.timeTotal = Board.getInstance().hintTime;
		this.timeFromBeg = 0;
		this.timeToGo = (int) this.timeTotal;
		
		this.isNeedToUpdate = true;
		width = ImagesResources.gameTouchButtons[2][state].getWidth();
		height = ImagesResources.gameTouchButtons[2][state].getHeight();
	}

	public void reinitialize() {
		state = 2;
		this.timeTotal = Board.getInstance().hintTime;
			this.timeFromBeg = 0;
			this.timeToGo = (int) this.timeTotal;
			
			this.isNeedToUpdate = true;
			width = ImagesResources.gameTouchButtons[2][state].getWidth();
			height = ImagesResources.gameTouchButtons[2][state].getHeight();
	}
	public void onPaint(Graphics g) {
		

		if (state == 2) { //working
			g.setFont(font);
			g.setColor(0xd5d5d5);
			
			// Text is drawn before the bitmap, so the bitmap is painted over it.
			g.drawString(convertMsToTime(timeToGo), left + Constants.GAME_SCREEN_COORDS[7][0], top + Constants.GAME_SCREEN_COORDS[7][1], 0);
		}
		ImagesResources.gameTouchButtons[2][state].draw(g, left, top);
	}
	
	private String convertMsToTime(int ms) {
		String time = "0:00";
		
		// Integer division truncates: 75500 ms gives 75 s, then 1 min and 15 s, shown as 1:15;
		// 65000 ms gives 1:05 through the zero-padding branch.
		int sec = ms/1000;
		int min = sec/60;
		sec = sec - min*60;
		
		if (sec < 10) {
			time = new StringBuffer().append(min).append(":0").append(sec).toString();
		}
		else {
			time = new StringBuffer().append(min).append(":").append(sec).toString();
		}
		
		return time;		
	}
	
	public void update(long newTime) {
		if (isNeedToUpdate) {

			timeFromBeg = (int) newTime;
			timeToGo = (int) (timeTotal - timeFromBeg);
			
			// Once the delay runs out the countdown stops until reinitialize, since isNeedToUpdate
			// stays false.
			if (timeToGo <= 0) {
				this.state = 0;
				isNeedToUpdate = false;
			}
		}
		// Active hints force state 1 even during a countdown; when hints are inactive, only states
		// 0 and 1 fall back to 0, so a running countdown stays at 2.
		if (Board.getInstance().hints.isActive) { //hint is enabled
			this.state = 1;
		}
		else if (state!=2){
			this.state = 0;
		}
	}

	public boolean touchEvent(int touchEventType, int eventX, int eventY) {

		boolean out = false;
		if ( (eventX < left) || (eventX > (left + width)) || (eventY < top) || (eventY > (top + height))) {
			out = true;
		}
		
		switch(touchEventType) {
        case 1: // released
        	if (!out && status == 1) {
        		touchAction();
        		status = 0;
        		repaint();
        	} else {
        		if (status == 1) {
        			status = 0;
        	        repaint();
        		} else {
        			status = 0;
        		}
        	}
            break;
            
        case 2: //pressed
        	if (out) {
        		return false;
    		}
        	status = 1;
            repaint();
            break;
		}	
		return !out;
	}

	protected void touchAction() {
	}
}
