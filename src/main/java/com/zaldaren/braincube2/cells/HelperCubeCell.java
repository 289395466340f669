/*
 * Cell of type 19 whose paint only calls the base Cell drawing, adding nothing else.
 */
package com.zaldaren.braincube2.cells;

import javax.microedition.lcdui.Graphics;

public class HelperCubeCell extends Cell {
    public HelperCubeCell(int iX, int iY) {
        super(iX, iY);

        type = 19;
    }

    public void paint(Graphics g, int shiftX, int shiftY) {
        super.paint(g, shiftX, shiftY);
    }
}
