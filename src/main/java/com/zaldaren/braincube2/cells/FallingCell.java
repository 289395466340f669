/*
 * Cell of type 20 with three paint-driven animations: a blink cycling frames 1 to 4, a fall that
 * pushes the image down by the square of a counter and then hides it, and a restore that counts
 * the same counter back to zero to lift it into place. Falling and restoring both set isBlocked.
 * isNeedToDisplay gates all drawing and animation, so a hidden cell stays frozen until
 * startRestoreAnimation shows it again.
 */
package com.zaldaren.braincube2.cells;

import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.utils.Utils;

import javax.microedition.lcdui.Graphics;

public class FallingCell extends Cell {
    public boolean isBlinkingAnimationInProgress = false;
    private int animationFrame = 0;
    public boolean isFallingAnimationInProgress = false;
    private boolean isRestoringAnimationInProgress = false;
    private int fallingAnimationCounter = 0;
    private int yFallingAdd = 0;
    public boolean isNeedToDisplay = true;

    public FallingCell(int iX, int iY) {
        super(iX, iY);
        type = 20;
    }

    /**
     * Starts hidden, so it only appears after startRestoreAnimation.
     */
    public FallingCell(int iX, int iY, boolean init) {
        super(iX, iY);
        type = 20;
        isNeedToDisplay = false;
    }

    public void startBlinkingAnimation() {
        animationFrame = Utils.getRandomNumber(1, 4);
        isBlinkingAnimationInProgress = true;
    }

    /**
     * The counter starts at minus a random amount, giving a random wait before the image moves;
     * that start value is returned to the caller.
     */
    public int startFallingAnimation() {
        isFallingAnimationInProgress = true;
        fallingAnimationCounter = -Utils.getRandomNumber(25);
        isBlocked = true;

        return fallingAnimationCounter;
    }

    /**
     * If a fall or blink was under way, the restore continues from the current counter, and a
     * counter at zero or below ends it on the next paint. Otherwise it starts from
     * getRandomNumber(15, 25).
     */
    public void startRestoreAnimation() {
        isRestoringAnimationInProgress = true;

        if (!isFallingAnimationInProgress && !isBlinkingAnimationInProgress) {
            fallingAnimationCounter = Utils.getRandomNumber(15, 25);
        }

        isFallingAnimationInProgress = false;
        isBlinkingAnimationInProgress = false;
        animationFrame = 0;
        isBlocked = true;
        isNeedToDisplay = true;
    }

    public void paint(Graphics g, int shiftX, int shiftY) {
        if (isNeedToDisplay) {
            if (isBlinkingAnimationInProgress) {
                animationFrame++;

                if (animationFrame > 4) {
                    animationFrame = 1;
                }
            }

            if (isFallingAnimationInProgress) {
                // While the counter is zero or negative the offset keeps its previous value.
                if (fallingAnimationCounter > 0) {
                    // The offset is the counter squared: counter 10 draws the image 100 lower,
                    // counter 25 draws it 625 lower.
                    yFallingAdd = ((fallingAnimationCounter * fallingAnimationCounter) * 2) / 2;
                }

                fallingAnimationCounter++;

                // After the paint where the counter passes 25 the cell is hidden, so later paints
                // change nothing.
                if (fallingAnimationCounter > 25) {
                    isFallingAnimationInProgress = false;
                    isNeedToDisplay = false;
                }
            }

            if (isRestoringAnimationInProgress) {
                // Example: a restore starting at 20 draws at offsets 400, 361, down to 1, then 0
                // once the counter reaches 0.
                if (fallingAnimationCounter > 0) {
                    yFallingAdd = ((fallingAnimationCounter * fallingAnimationCounter) * 2) / 2;
                }

                // Counts down so the cell rises back. At zero or below the offset returns to 0 and
                // frame 0 is restored.
                fallingAnimationCounter--;

                if (fallingAnimationCounter <= 0) {
                    yFallingAdd = 0;
                    isRestoringAnimationInProgress = false;
                    isBlinkingAnimationInProgress = false;
                    animationFrame = 0;
                }
            }

            xRR = xR + shiftX;
            yRR = yR + shiftY + yFallingAdd;

            // draw only when near the visible area
            if (xRR > -150 && xRR < 790 && yRR > -150 && yRR < 510) {
                ImagesResources.cellImages[type][animationFrame].draw(g, xRR, yRR);
            }
        }
    }
    
}
