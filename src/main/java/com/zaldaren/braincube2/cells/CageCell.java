/*
 * Cell of type 17 whose state rises by one on activate and falls by one on deactivate, with
 * isOpened guarding each step so repeated calls have no further effect.
 */
package com.zaldaren.braincube2.cells;

import javax.microedition.lcdui.Graphics;

public class CageCell extends Cell {
    public boolean isOpened = false;
    public int xP;
    public int yP;

    public CageCell(int iX, int iY, int iState, int ixP, int iyP) {
        super(iX, iY);

        // Stored as given; nothing in this class reads xP or yP.
        xP = ixP;
        yP = iyP;
        type = 17;

        state = iState;
        isOpened = false;
    }

    public void activate() {
        if (!isOpened) {
            state++;
            isOpened = true;
        }
    }

    public void deactivate() {
        if (isOpened) {
        	state--;
            isOpened = false;
        }
    }

    public void paint(Graphics g, int shiftX, int shiftY) {
        super.paint(g, shiftX, shiftY);
    }
}
