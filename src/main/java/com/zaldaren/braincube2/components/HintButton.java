/*
 * A tappable hint control that picks its picture from ImagesResources.gameMenuImages[6]. The
 * choice depends on three things: whether Board's hint delay had run out when the button was
 * built, whether Board's hints are active, and whether a touch is held on it. A press inside an
 * enabled button marks it PRESSED and shows the focused frame. The following release restores the
 * unfocused frame, and it calls touchAction only if it lands inside and the button is enabled.
 */
package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.component.Field;
import com.zaldaren.braincube2.engine.Bitmap;

import javax.microedition.lcdui.Graphics;

public class HintButton extends Field{
	private static final int NORMAL   	   = 0;
	private static final int PRESSED        = 1;
	private int status;

    private Bitmap currentPicture;
    private int timeToPass;
    public boolean isEnabled;
    public String time;
    public boolean isFocused = false;
    
    public HintButton(long timeFromBeg) {
    	
    	// Remaining delay: for example, hintTime 60000 with timeFromBeg 45000 gives 15000, which
    	// is positive, so the button starts disabled.
    	timeToPass =  (int) (Board.getInstance().hintTime - timeFromBeg);
    			
    	if (timeToPass <= 0) {
    		isEnabled = true;
			if (Board.getInstance().hints.isActive) { //hint is enabled
				currentPicture = ImagesResources.gameMenuImages[6][3];	
			}
			else {
				currentPicture = ImagesResources.gameMenuImages[6][1];
			}
			width = currentPicture.getWidth();
	        height = currentPicture.getHeight();
    	} else {
    		isEnabled = false;
			currentPicture = ImagesResources.gameMenuImages[6][0];
    	}
	}
	protected void onFocus() {
		if (Board.getInstance().hints.isActive) { //hint is enabled
			currentPicture = ImagesResources.gameMenuImages[6][4];	
		}
		else {
			currentPicture = ImagesResources.gameMenuImages[6][2];
		}
		repaint();
	}

	protected void onUnfocus() {
		if (Board.getInstance().hints.isActive) { //hint is enabled
			currentPicture = ImagesResources.gameMenuImages[6][3];	
		}
		else {
			currentPicture = ImagesResources.gameMenuImages[6][1];
		}
		isFocused = false;
		repaint();
	}

    public void onPaint(Graphics g) {
    	currentPicture.draw(g, left, top);
	}

	public boolean touchEvent(int touchEventType, int eventX, int eventY) {
		boolean out = false;
		// Edges count as inside, since only coordinates strictly past the bounds set out.
		if ( (eventX < left) || (eventX > (left + width)) || (eventY < top) || (eventY > (top + height))) {
			out = true;
		}
		
		switch(touchEventType) {
    	case 1: //	released
    		// A release with no prior press counts as outside, so it never fires the action.
    		if (status != PRESSED) {
    			out = true;
    		}
    		status = NORMAL;
    		onUnfocus();
    		if (!out && isEnabled) {
    			touchAction();
    		}    		
    		else {
    			repaint();
    		}
    		break;
            
    	case 2: //	pressed
    		// An outside press returns false at once and leaves status untouched.
    		if (out) {
    			return false;
    		}
    		if (isEnabled) {   			
    			status = PRESSED;
    			onFocus();
    			repaint();
    		}
    		break;
		}
		return !out;
	}

	protected void touchAction() {
	}
	public void setFocus() {
		isFocused = true;
	}
	public boolean getFocusState() {
		return isFocused;
	}
}
