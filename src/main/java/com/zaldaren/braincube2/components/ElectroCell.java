package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.cells.Cell;

import javax.microedition.lcdui.Graphics;

/**
 * battery cell
 */
public class ElectroCell extends Cell {

    /**
     * constructor takes level coordinates as parameters
     * 
     * @param iX
     *            x coordinate
     * @param iY
     *            y coordinate
     */
    public ElectroCell(int iX, int iY) {
        super(iX, iY);
        // 13 is the row of cellImages used to draw this cell.
        this.type = Constants.CELL_ELECTRO;
        this.state = 0;
        this.animationFrame = 0;
    }

    /**
     * draws the next animation frame of the cell if it is near the screen
     * 
     * @param g
     *            graphics object
     * @param shiftX
     *            x drawing offset
     * @param shiftY
     *            y drawing offset
     */
    public void paint(Graphics g, int shiftX, int shiftY) {
        // Cycles 0, 1, 2 on every paint call, even when the cell is off screen.
        animationFrame++;
        if (animationFrame > 2) {
            animationFrame = 0;
        }

        this.xRR = this.xR + shiftX;
        this.yRR = this.yR + shiftY;
        // Drawn only within a 150-pixel margin around the 640x360 view: -150 to 790 and -150 to
        // 510.
        if (this.xRR > -150 && this.xRR < 790 && this.yRR > -150 && this.yRR < 510) {
            ImagesResources.cellImages[this.type][this.animationFrame].draw(g, this.xRR, this.yRR);
        }
    }
}
