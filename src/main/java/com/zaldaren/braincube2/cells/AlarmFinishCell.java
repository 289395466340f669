/*
 * Cell of type 21 whose paint just delegates to the base Cell drawing, adding no behaviour of its
 * own.
 */
package com.zaldaren.braincube2.cells;

import javax.microedition.lcdui.Graphics;

public class AlarmFinishCell extends Cell {
    public AlarmFinishCell(int iX, int iY) {
        super(iX, iY);

        type = 21;
    }

    public void paint(Graphics g, int shiftX, int shiftY) {
        super.paint(g, shiftX, shiftY);
    }
}
