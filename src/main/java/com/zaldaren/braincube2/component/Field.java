/*
 * Base for the touch elements: it holds the bounds subclasses paint into, sends repaint requests
 * to Application.canvas, and defines the TOUCH_UP, TOUCH_DOWN and TOUCH_MOVE codes passed to
 * touchEvent. Its default touchEvent drags the field: a press inside records the grab offset,
 * moves reposition the field, and a release ends the drag.
 */
package com.zaldaren.braincube2.component;

import com.zaldaren.braincube2.engine.Application;

import javax.microedition.lcdui.Graphics;

public abstract class Field
{
    /**
     * CustomButtonText and CustomIntButton declare their own NORMAL, PRESSED and status, which
     * hide these.
     */
    protected static final int NORMAL = 0;
    protected static final int PRESSED = 1;
    protected int status;
    
    public static final int TOUCH_UP = 1;
    public static final int TOUCH_DOWN = 2;
    public static final int TOUCH_MOVE = 3;
    
    protected boolean move = false;
    protected int offsetX = 0;
    protected int offsetY = 0;
    
    protected boolean show_coords = false;
    
    protected int width = 0;
    protected int height = 0;
    protected int left = 0;
    protected int top = 0;

    public int getWidth()
    {
        return width;
    }
    
    public int getHeight()
    {
        return height;
    }
    
    public void setPosition(int left, int top)
    {
        this.left = left;
        this.top = top;
    }

    protected void repaint()
    {
        // Application.canvas must be set before any field asks for a repaint.
        Application.canvas.repaint();
    }
    
    protected void repaint(int x, int y, int width, int height)
    {
        Application.canvas.repaint(x, y, width, height);
    }

    public void repaintField()
    {
        Application.canvas.repaint(left, top, width, height);        
    }

    public boolean touchEvent(int touchEventType, int eventX, int eventY)
    {
        // Bounds are inclusive on both edges. A release counts anywhere, so it always ends a drag.
        if (touchEventType != TOUCH_UP && (eventX < left || eventX > (left + width) || eventY < top || eventY > (top + height))) {
            return false;
        }
        
        if(touchEventType == TOUCH_DOWN)
        {
            move = true;

            // Press at (50, 80) on a field at (40, 60) gives an offset of (10, 20); a move to
            // (100, 100) then puts the field at (90, 80).
            offsetX = eventX - left;
            offsetY = eventY - top;
        }

        if(touchEventType == TOUCH_UP)
        {
            move = false;        
        }

        if(touchEventType == TOUCH_MOVE && move)
        {
            setPosition(eventX - offsetX, eventY - offsetY);
            repaint();
        }
               
        // Always false, even after starting or moving a drag.
        return false;
    }
    
    protected void touchAction() {    
        
    }
    
    public abstract void onPaint(Graphics g);
}
