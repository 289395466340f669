/*
 * A vertical scrolling list: children are stacked with a gap and painted clipped to the box,
 * shifted up by the scroll position. add records each child's top within the content, drags move
 * scrollPosition between 0 and the content's overflow, and a drag ending in motion starts a glide
 * that onIdle plays out over later calls. touchEvent and onIdle share delta, speed, begin and
 * inertion, so the glide advances only while onIdle keeps being called.
 */
package com.zaldaren.braincube2.component;

import com.zaldaren.braincube2.Constants;

import javax.microedition.lcdui.Graphics;

public class CustomItemBox extends Field
{
    private static final int DEFAULT_COUNT = 25;
    private static final int DEFAULT_STEP = 5;
    private static final int SPACING = 5;

    /**
     * Parallel arrays; only the first itemsCount entries are in use, and tops hold content
     * positions that ignore scrolling.
     */
    private Field[] items;
    private int itemsCount = 0;
    private int[] tops;
    
    private boolean SCROLL;
    private int lastEventY;
    
    private int scrollPosition;        
    /**
     * Content height: every added field's height plus SPACING, including a gap after the last one.
     */
    private int maxPosition;
    private int delta;
    private int speed;
    
    /**
     * Holds the press y during a drag and, after release, the drag's absolute vertical distance;
     * onIdle glides only when it exceeds 10.
     */
    private int begin;
    boolean inertion = false;
                
    public CustomItemBox(int w, int h)
    {
        this.width = w;
        this.height = h;
        this.items = new Field[DEFAULT_COUNT];
        this.tops = new int[DEFAULT_COUNT];
        this.itemsCount = 0;
    }
    
    public void onPaint(Graphics g)
    {
        g.clipRect(left, top, width, height);
        for (int i = 0; i < itemsCount; i++) {
            // Child positions are overwritten on every paint, so setPosition on a child has no
            // lasting effect inside the box.
            items[i].left = this.left;
            items[i].top = this.tops[i] - scrollPosition + top;
            items[i].onPaint(g);            
        }        
        g.setClip(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
    }
    
    public void add(Field f)
    {
        // With heights 40 and 30, the tops become 0 and 45 and maxPosition ends at 80.
        f.top = maxPosition;
        // Both arrays grow together by DEFAULT_STEP so they keep the same length.
        if (itemsCount == this.items.length) {
            Field[] grownItems = new Field[itemsCount + DEFAULT_STEP];
            System.arraycopy(items, 0, grownItems, 0, itemsCount);
            items = grownItems;
            
            int[] grownTops = new int[itemsCount + DEFAULT_STEP];
            System.arraycopy(this.tops, 0, grownTops, 0, itemsCount);
            tops = grownTops;
        }
        
        tops[itemsCount] = f.top;
        items[itemsCount++] = f;
        maxPosition += f.getHeight();
        maxPosition += SPACING;
    }
    
    public void add(Field f[])
    {
        for(int i = 0; i < f.length; i++) {
            add(f[i]);
        }
    }
    
    public void onIdle()
    {
        // Each call moves speed * 2 pixels in the drag's direction: from speed 10 that is 20, 18,
        // down to 2, at most 110 pixels over 10 calls, stopping early at either end.
        if(inertion == true && begin > 10)
        {
            if(delta > 0) {
                scrollPosition -= speed * 2;
            } else if(delta < 0) {
                scrollPosition += speed * 2;
            }        
            if(scrollPosition < 0) {
                scrollPosition = 0;
            } else if(scrollPosition > getMaxScrollPosition()) {
                scrollPosition = getMaxScrollPosition();
            }        
            speed--;            
            if(speed == 0) {            
                inertion = false;                     
            }  
            repaint(left, top, width, height);             
        }    
    }
    
    public int getMaxPosition()
    {
        return maxPosition;
    }
    
    /**
     * 0 when the content is shorter than the box.
     */
    public int getMaxScrollPosition()
    {
        return Math.max(0, maxPosition - height);
    }

    public boolean touchEvent(int touchEventType, int eventX, int eventY)
    {
        boolean out = false;
        if (eventX < left || eventX > (left + width) || eventY < top || eventY > (top + height)) {
            out = true;            
        }
        
        switch(touchEventType) {
            case TOUCH_UP:
                // A release after a press outside the box does not start a glide.
                if (SCROLL == false) {
                    return false;
                }
                SCROLL = false;                           
                
                // Only the last move step decides: a final step of 0 or 1 pixel starts no glide.
                if(delta > 1 || delta < -1)
                {
                    inertion = true; 
                    speed = 10; 
                }
                        
                // Press at 200 and release at 150 give a drag distance of 50.
                begin = eventY - begin;
                if(begin < 0)
                {
                    begin *= -1;
                } 
                
                break;

            case TOUCH_DOWN:
                if (out == true) {
                    return false;
                }              
                
                SCROLL = true;                
                lastEventY = eventY;
                begin = eventY;
                inertion = false;
                
                break;

            case TOUCH_MOVE:
                if (SCROLL == false) {
                    return false;
                }
                       
                // Dragging down gives a positive delta and lowers scrollPosition, bringing earlier
                // items into view.
                delta = eventY - lastEventY;
                scrollPosition -= delta;            
                lastEventY = eventY;            
                if(scrollPosition < 0) {
                    scrollPosition = 0;
                } else if(scrollPosition > getMaxScrollPosition()) {
                    scrollPosition = getMaxScrollPosition();
                }        
                
                repaint(left, top, width, height);
                
                break;                            
        }
        // true means only that the point lies inside the box, not whether the event changed
        // anything.
        return !out;
    }      
    
    public void setLeft(int l)
    {
        this.left = l;
    }
    public void setTop(int t)
    {
        this.top = t;
    }
}
