/*
 * A scrolling grid of buttons: children fill rows of colCount from left to right, rows stack
 * downward, and the box paints them clipped and shifted by the scroll position as CustomItemBox
 * does. The box handles all touches itself: a drag scrolls with the same glide that onIdle plays
 * out, and a release near the press point counts as a tap that calls touchAction on each child
 * under the release point. Children get no touchEvent from the box, so their own press states are
 * not updated.
 */
package com.zaldaren.braincube2.component;

import com.zaldaren.braincube2.Constants;

import javax.microedition.lcdui.Graphics;

public class LevelButtonsBox extends Field {

    private static final int DEFAULT_COUNT = 25;
    private static final int DEFAULT_STEP = 5;
    private static final int SPACING = 5;
    private Field[] items;
    private int itemsCount = 0;
    private int[] tops;
    private boolean SCROLL;
    private int lastEventY;
    private int scrollPosition;
    private int maxPosition;
    private int delta;
    private int speed;
    private int begin;
    boolean inertion = false;
    
    /**
     * Buttons per row; add and onPaint take remainders by it, so it must be at least 1.
     */
    private int colCount;

    public LevelButtonsBox(int w, int h, int colCount) {        
        this.width = w;
        this.height = h;
        this.colCount = colCount;
        this.items = new Field[DEFAULT_COUNT];
        this.tops = new int[DEFAULT_COUNT];
        this.itemsCount = 0;
    }

    public void onPaint(Graphics g) {
        g.clipRect(left, top, width, height);
        
        // Each column starts after the widths of the earlier buttons in its row: widths 60, 60 and
        // 80 give offsets 0, 60 and 120, with no gap.
        int _left = 0;
        Field currBtn = null;
        for (int i = 0; i < itemsCount; i++) {
            
            if (i % colCount == 0) {
                _left = 0;
            } else {
                // currBtn still holds the previous button here, so its width is read before
                // currBtn moves on.
                _left += currBtn.width;
            }
            
            currBtn = items[i];
            
            currBtn.left = this.left + _left;
            // Child positions are rewritten on every paint; the tap test relies on the positions
            // from the last paint.
            currBtn.top = this.tops[i] - scrollPosition + top;
            currBtn.onPaint(g);            
        }
        
        g.setClip(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
    }

    public void add(Field f) {
        f.top = itemsCount % colCount == 0 ? maxPosition : tops[itemsCount - 1];
        // The row advances at its first column, so an incomplete last row counts too. With colCount
        // 3 and height 50, items 0 to 2 get top 0 and items 3 to 5 get top 55. The first button in
        // a row sets the row height.
        if (itemsCount % colCount == 0) {
            maxPosition += f.getHeight();
            maxPosition += SPACING;
        }
        // Both arrays grow together by DEFAULT_STEP once full.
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
    }

    public void add(Field f[]) {
        for (int i = 0; i < f.length; i++) {
            add(f[i]);
        }
    }

    public void onIdle() {
        // Same glide as CustomItemBox: up to 110 pixels over 10 calls in the drag's direction,
        // only after a drag longer than 10 pixels.
        if (inertion == true && begin > 10) {
            if (delta > 0) {
                scrollPosition -= speed * 2;
            } else if (delta < 0) {
                scrollPosition += speed * 2;
            }
            if (scrollPosition < 0) {
                scrollPosition = 0;
            } else if (scrollPosition > getMaxScrollPosition()) {
                scrollPosition = getMaxScrollPosition();
            }
            speed--;
            if (speed == 0) {
                inertion = false;
            }
            repaint(left, top, width, height);
        }
    }

    public int getMaxPosition() {
        return maxPosition;
    }

    public int getMaxScrollPosition() {
        return Math.max(0, maxPosition - height);
    }
    
    /**
     * Press point, compared with the release point to tell a tap from a drag.
     */
    private int startX = 0;
    private int startY = 0;

    public boolean touchEvent(int touchEventType, int eventX, int eventY) {
        boolean out = false;
        if (eventX < left || eventX > (left + width) || eventY < top || eventY > (top + height)) {
            out = true;
        }
        
        switch (touchEventType) {
            case TOUCH_UP:
                // A release after a press outside the box is neither a tap nor a drag.
                if (SCROLL == false) {
                    return false;
                }
                
                // After this, moves are ignored until the next press inside the box.
                SCROLL = false;                

                /**
                 * Проверяем, если это действительно клик, попадает ли он на button
                 */
                if (Math.abs(eventX - startX) + Math.abs(eventY - startY) < 20 ) {
                    // The horizontal and vertical movement together must stay under 20: a press at
                    // (100, 200) and release at (108, 209) sum to 17, a tap.
                    for (int i = 0; i < itemsCount; i++) {                        
                        Field btn = items[i];
                        // Edges are inclusive and the loop does not stop at a match, so every
                        // child containing the point gets touchAction.
                        if (btn.left <= eventX && btn.left + btn.width >= eventX && btn.top <= eventY && btn.top + btn.height >= eventY) {
                            btn.touchAction();
                        }
                    }
                }                                
                
                
                
                // The glide check runs after the tap check, using the last move step as in
                // CustomItemBox.
                if (delta > 1 || delta < -1) {
                    inertion = true;
                    speed = 10;
                }

                begin = eventY - begin;
                if (begin < 0) {
                    begin *= -1;
                }

                break;

            case TOUCH_DOWN:
                if (out == true) {
                    return false;
                }
                
                startX = eventX;
                startY = eventY;

                SCROLL = true;
                lastEventY = eventY;
                begin = eventY;
                inertion = false;

                break;

            case TOUCH_MOVE:
                if (SCROLL == false) {
                    return false;
                }

                delta = eventY - lastEventY;
                scrollPosition -= delta;
                lastEventY = eventY;
                if (scrollPosition < 0) {
                    scrollPosition = 0;
                } else if (scrollPosition > getMaxScrollPosition()) {
                    scrollPosition = getMaxScrollPosition();
                }

                repaint(left, top, width, height);

                break;
        }
        // true means only that the point lies inside the box.
        return !out;
    }

    /**
     * Moves only the box; its buttons follow at the next paint.
     */
    public void setLeft(int l) {
        this.left = l;
    }

    public void setTop(int t) {
        this.top = t;
    }
}
