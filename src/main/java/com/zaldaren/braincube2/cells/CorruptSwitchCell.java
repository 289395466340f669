/*
 * Animated cell of type 18 that alternates images 0 and 1 while idle, shows image 2 once
 * activated, and returns to the idle loop three paints after deactivation. All timing is counted
 * in paint calls, so the animation only advances while paint keeps being called.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.components.ImagesResources;

import javax.microedition.lcdui.Graphics;

public class CorruptSwitchCell extends Cell {
    private int animationFrame = 0;
    private boolean isAnimationInProgress = true;
    private boolean changeInProgress = false;
    private int animationCounter = 0;
    private int changeInProgressCounter = 0;
    /**
     * Starts empty and grows by one entry for each addChildCell call; nothing in this class reads
     * it.
     */
    public Cell[] childStack;
    private int numOfChilds;

    public CorruptSwitchCell(int iX, int iY) {
        super(iX, iY);

        type = 18;

        childStack = new Cell[0];
        numOfChilds = 0;

        isAnimationInProgress = true;
    }

    public void paint(Graphics g, int shiftX, int shiftY) {
        if (isAnimationInProgress) {
            animationCounter++;

            // Each image stays for 10 paints: the counter runs 1 to 10, then the frame flips
            // between 0 and 1 and the counter restarts.
            if (animationCounter == 10) {
                animationFrame++;

                if (animationFrame == 2) {
                    animationFrame = 0;
                }

                animationCounter = 0;
            }
        }

        if (changeInProgress) {
            changeInProgressCounter++;

            // If activate ran earlier, frame 2 stays up during these three paints because the idle
            // animation is off; the frame is then reset to 0 and the idle loop resumes.
            if (changeInProgressCounter == 3) {
                changeInProgress = false;
                animationFrame = 0;
                isAnimationInProgress = true;
                changeInProgressCounter = 0;
            }
        }

        xRR = xR + shiftX;
        yRR = yR + shiftY;

        // draw only when near the visible area
        if (xRR > -150 && xRR < 790 && yRR > -150 && yRR < 510) {
            ImagesResources.cellImages[type][animationFrame].draw(g, xRR, yRR);
        }
    }

    public void activate() {
        isAnimationInProgress = false;
        animationFrame = 2;
    }

    public void deactivate() {
        changeInProgress = true;
    }

    public void addChildCell(Cell cell) {
        numOfChilds++;
        Cell[] temp = new Cell[numOfChilds];

        // Builds a new array one longer and copies the old entries, so each add costs time
        // proportional to the current count.
        for (int i = 0; i < childStack.length; i++) {
            temp[i] = childStack[i];
        }

        temp[numOfChilds - 1] = cell;
        childStack = temp;
        temp = null;
    }
}
