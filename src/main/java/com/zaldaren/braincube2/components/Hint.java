/*
 * Plays a looping, animated trail of hint steps over the board. addHint stores each step with its
 * cell and level coordinates, sortHints puts the steps in order, and showHint restarts playback.
 * paint, called once per frame, walks the steps with a ping-pong sprite animation and pauses after
 * each full pass. hideHint stops it.
 */
package com.zaldaren.braincube2.components;

import com.zaldaren.braincube2.Constants;

import javax.microedition.lcdui.Graphics;

public class Hint {

    private static final int INITIAL_COUNT = 32;
    private static final int DEFAULT_STEP = 16;

    public boolean isActive = false;

    public int x;
    public int y;
    public int xR;
    public int yR;

    private int[][] hintStack = new int[INITIAL_COUNT][];

    private int hintStackCount = 0;

    private int animationFrame;

    private int currentHintIndex;

    private int dir;

    /**
     * Camera.smoothCenterHint adds camX to -xR, cancelling the ncBc constant term built into xR,
     * so only the cell-dependent part positions the camera; camY does the same for y.
     */
    protected int camX = Constants.ncBc[0][2];

    protected int camY = Constants.ncBc[1][2];

    private int animationSlowerCounter = 0;

    private boolean isNeedToPause;
    
    public boolean isHintWereShown = false;

    public Hint() {

    }

    /**
     * adds a hint step at the given cell
     * 
     * @param x cell x
     * @param y cell y
     * @param n order number of the step
     */
    public void addHint(int x, int y, int n) {
        // Cell coordinates become level coordinates through the affine ncBc transform; row 0 gives
        // xR = a*x + b*y + c.
        int xR = Constants.ncBc[0][0] * x + Constants.ncBc[0][1] * y + Constants.ncBc[0][2];
        int yR = Constants.ncBc[1][0] * x + Constants.ncBc[1][1] * y + Constants.ncBc[1][2];

        if (hintStackCount == hintStack.length) {
            int[][] tmp = new int[hintStackCount + DEFAULT_STEP][];
            System.arraycopy(hintStack, 0, tmp, 0, hintStackCount);
            hintStack = tmp;
        }

        // Each entry is {x, y, xR, yR, n}; paint reads indices 2 and 3, and sortHints reads index
        // 4.
        hintStack[hintStackCount++] = new int[] { x, y, xR, yR, n };
    }

    /**
     * orders the hint steps by their order numbers
     */
    public void sortHints() {
        int[][] tempVector = new int[hintStackCount][];
        int tempStackCount = 0;

        // Expects the order numbers to be exactly 0 to count-1, since for each i the scan looks
        // for the entry whose n equals i with no end check. The new array has length
        // hintStackCount, so the next addHint grows it.
        for (int i = 0, l = hintStackCount; i < l; i++) {
            boolean isNeedToRun = true;
            int t = 0;
            int n = 0;

            while (isNeedToRun) {
                n = hintStack[t][4];
                if (n == i) {
                    if (tempStackCount == tempVector.length) {
                        int[][] tmp = new int[tempStackCount + DEFAULT_STEP][];
                        System.arraycopy(tempVector, 0, tmp, 0, hintStackCount);
                        tempVector = tmp;
                    }

                    tempVector[tempStackCount++] = hintStack[t];
                    isNeedToRun = false;
                    continue;
                }

                t++;
            }
        }

        hintStack = tempVector;
    }

    /**
     * starts showing the hint from its first step
     */
    public void showHint() {
        isActive = true;

        // Starting at -1 makes the first tick at frame 0 advance to step 0. At least one step must
        // have been added, because hintStack[0] is read.
        this.currentHintIndex = -1;
        dir = 1;
        animationFrame = 0;

        xR = hintStack[0][2];
        yR = hintStack[0][3];

        isNeedToPause = false;
        this.isHintWereShown = true;
        
        Achievements.makeAchivment(Achievements.HINT_USED, 1);

    }

    /**
     * stops showing the hint
     */
    public void hideHint() {
        isActive = false;
        animationSlowerCounter = 0;
        animationFrame = 0;
        isNeedToPause = false;
    }

    /**
     * draws the current hint step and advances its animation
     * 
     * @param g graphics object
     * @param shiftX x drawing offset
     * @param shiftY y drawing offset
     */
    public void paint(Graphics g, int shiftX, int shiftY) {
        animationSlowerCounter++;

        if (!isNeedToPause) {

            // The frame changes on every second paint call. For each step the frame runs 1, 2, 3,
            // 4, 3, 2, 1, 0, which is 8 ticks or 16 calls, then at frame 0 the next step begins.
            if (animationSlowerCounter == 2) {
                if (this.animationFrame == 4) {
                    dir = -1;
                } else if (this.animationFrame == 0) {
                    currentHintIndex++;
                    dir = 1;

                    // After the last step, playback wraps to step 0 and pauses; the frame still
                    // advances to 1 here but is not drawn.
                    if (currentHintIndex == hintStackCount) {
                        this.currentHintIndex = 0;
                        isNeedToPause = true;
                    }
                }

                animationSlowerCounter = 0;
                this.animationFrame += dir;
                xR = hintStack[currentHintIndex][2];
                yR = hintStack[currentHintIndex][3];
            }

            if (!isNeedToPause) {
                ImagesResources.hintImages[this.animationFrame].draw(g, xR + shiftX, yR + shiftY);
            }
        } else {
            // The pause lasts 41 paint calls before the trail replays.
            if (animationSlowerCounter > 40) {
                animationSlowerCounter = 0;
                isNeedToPause = false;
            }
        }
    }
}
