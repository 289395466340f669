/*
 * Draws a text label that acts as a touch button, coloured by whether it is pressed, and calls
 * touchAction when a press inside its bounds is released inside them. touchEvent sets status on
 * press and release, and onPaint reads it to pick the colour.
 */
package com.zaldaren.braincube2.component;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class CustomButtonText extends Field {    
    private static final int NORMAL = 0;
    private static final int PRESSED = 1;
    private int status;
    private int normalIndex;
    private String text;
    private int fontSize;
    private int fontColorInactive;
    private int fontColorActive;
 
    public CustomButtonText(String _text, int _fontColorActive, int _fontColorInactive, int _fontSize)
    {            
        text = _text;
        fontColorActive = _fontColorActive;
        fontColorInactive = _fontColorInactive;
        fontSize = _fontSize;
        status = NORMAL;
    }
    
    public void onPaint(Graphics g)
    {
        if (status == NORMAL) {
            g.setColor(fontColorInactive);
        } else {
            g.setColor(fontColorActive);
        }
        // fontSize is passed as Font.getFont's size argument, so it must be one of Font's SIZE_
        // constants.
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, fontSize));
        // Anchor 20 is Graphics.TOP | Graphics.LEFT, placing the text's top-left corner at left,
        // top - 5.
        g.drawString(text, left, top - 5, 20);
    }
        
    /**
     * No repaint is requested; the new text shows at the next paint.
     */
    public void setText(String _text)
    {
        this.text = _text;
    }
    
    public boolean touchEvent(int touchEventType, int eventX, int eventY)
    {
        boolean out = false;
        if (eventX < left || eventX > (left + width) || eventY < top || eventY > (top + height)) {
            out = true;
        }
        
        switch(touchEventType) {
            case TOUCH_UP:
                // Only this branch fires touchAction; a release outside after a press here cancels
                // the press and repaints to drop the pressed colour.
                if (out == false && status == PRESSED) {
                    touchAction();
                    status = NORMAL;
                    repaint();
                                        
                } else if (status == PRESSED) {
                    status = NORMAL;
                    repaint();
                } else {
                    status = NORMAL;
                }
                
                break;

            case TOUCH_DOWN:
                if (out == true) {
                    // A press outside is left unclaimed and status is not changed.
                    return false;
                }
                status = PRESSED;
                repaint();
                break;

            case TOUCH_MOVE:
                
                break;                            
        }
        return !out;
    }

    protected void touchAction() {
    }
}
