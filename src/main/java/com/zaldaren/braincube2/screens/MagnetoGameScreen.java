/*
 * Runs the magneto game mode as a single reused instance of GameScreen. The constructor and
 * reinitialize follow the same steps after the GameScreen setup. They load the world's background
 * and the magneto images, set the camera shifts and start a smooth centering on the active cube.
 * They then arrange the children, call startGame and run execute(0) on the layout manager.
 * Painting goes entirely through the layout manager, which advances the camera animation one step
 * per frame before drawing the board.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.components.Camera;
import com.zaldaren.braincube2.components.Cubes;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.engine.Bitmap;
import com.zaldaren.braincube2.engine.CustomManager;

import javax.microedition.lcdui.Graphics;

public class MagnetoGameScreen extends GameScreen {

    private static MagnetoGameScreen instance_magneto;

    private MagnetoGameScreen(int iWorld, int iLevel) {
        super(iWorld, iLevel);
        // Builds the path from world after the super call, for example
        // /img/backgrounds/background_2.jpg for world 2.
        bg = new Bitmap("/img/backgrounds/background_" + world + ".jpg");

        ImagesResources.loadMagneto();

        Camera.getInstance().setShifts(Constants.MAGNETO_SHIFTS[0], Constants.MAGNETO_SHIFTS[1]);
        Camera.getInstance().smoothCenterCube(Cubes.getInstance().getActiveCube());

        layoutManager = new CustomManager() {

            public void onPaint(Graphics g) {
                bg.draw(g, 0, 0);

                // Moves the camera one step per paint while an animation is running, so the pan
                // advances with each repaint rather than on a separate timer.
                if (camera.isAnimationInProgress) {
                    camera.makeSmoothAnimation();
                }
                drawBoard(g);

                // In scrolling mode the overlay image takes the place of the move count. Otherwise
                // the count is right-aligned 7 pixels from the screen's right edge.
                if (isScrollingMode) {
                    ImagesResources.scrollingImage.draw(g, 0, 0);
                } else {
                    g.setColor(0xffffff);
                    g.setFont(boldOblicueFont);
                    int width = boldOblicueFont.stringWidth(moveCount);
                    g.drawString(moveCount, Constants.SCREEN_WIDTH - width - 7, Constants.GAME_SCREEN_COORDS[3][1], 0);
                }
                super.onPaint(g);
            }
        };

        // The buttons are added only here. Reinitialize keeps them and only calls arrangeChild
        // again.
        layoutManager.add(pauseButton, Constants.GAME_SCREEN_COORDS[4][0], Constants.GAME_SCREEN_COORDS[4][1]);
        layoutManager.add(scrollButton, Constants.GAME_SCREEN_COORDS[5][0], Constants.GAME_SCREEN_COORDS[5][1]);

        layoutManager.arrangeChild();

        startGame();

        layoutManager.execute(0);
    }


    public void openWorldSelector() {
        super.openWorldSelector();
    }

    public void onPaint(Graphics g) {
        layoutManager.onPaint(g);
    }


    public static MagnetoGameScreen getInstance(int iWorld, int iLevel) {
        if (instance_magneto == null) {
            instance_magneto = new MagnetoGameScreen(iWorld, iLevel);
        } else {
            instance_magneto.reinitialize(iWorld, iLevel);
        }
        return instance_magneto;
    }

    /**
     * Reloads the background for the new world and repeats the camera, arrange and start steps on
     * the existing layout manager.
     */
    protected void reinitialize(int iWorld, int iLevel) {
        super.reinitialize(iWorld, iLevel);
        bg = new Bitmap("/img/backgrounds/background_" + world + ".jpg");

        ImagesResources.loadMagneto();

        Camera.getInstance().setShifts(Constants.MAGNETO_SHIFTS[0], Constants.MAGNETO_SHIFTS[1]);
        Camera.getInstance().smoothCenterCube(Cubes.getInstance().getActiveCube());

        layoutManager.arrangeChild();

        startGame();

        layoutManager.execute(0);
    }
}
