/*
 * Runs one level of the alarm game mode, where falling cells are dropped onto the board after
 * every second counted move. One shared screen is kept: getInstance builds it on first use and
 * afterwards reloads it for the requested world and level through reinitialize. Painting is handed
 * to an anonymous layout manager that draws the background, camera motion, board and either the
 * scrolling overlay or the move counter, then the base paint. After each roll finishes, control
 * passes to the next cube and the camera recentres on it.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.components.Cubes;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.components.ScoresManager;
import com.zaldaren.braincube2.engine.Bitmap;
import com.zaldaren.braincube2.engine.CustomManager;

import javax.microedition.lcdui.Graphics;

public class AlarmGameScreen extends GameScreen {

    private static AlarmGameScreen instance_alarm;
    private boolean isMultipleCubes;

    public AlarmGameScreen(int iWorld, int iLevel) {
        super(iWorld, iLevel);  //CAll parent constructor

        bg = new Bitmap("/img/backgrounds/background_" + world + ".jpg");
        isMultipleCubes = Cubes.getInstance().isMultipleCubes();
        // Each frame updates the hint button with the elapsed time before drawing, and advances
        // the camera animation before the board so the board is drawn with the updated view.
        layoutManager = new CustomManager() {

            public void onPaint(Graphics g) {
                hintButton.update(timeFromBeg);
                bg.draw(g, 0, 0);

                //If necesario make the camera animation
                if (camera.isAnimationInProgress) {
                    camera.makeSmoothAnimation();
                }

                //Draw special effect in background
                drawBackgroundEffect(g);

                //DRAW BOARD
                drawBoard(g);

                //Draw Interface
                if (isScrollingMode) {
                    ImagesResources.scrollingImage.draw(g, 0, 0);
                } else {
                    //Draw number of Moves
                    g.setColor(0xffffff);
                    g.setFont(boldOblicueFont);
                    // The move count is right-aligned so that it ends 7 pixels from the screen's
                    // right edge.
                    int width = boldOblicueFont.stringWidth(moveCount);
                    g.drawString(moveCount, Constants.SCREEN_WIDTH - width - 7, Constants.GAME_SCREEN_COORDS[3][1], 0);
                }
                super.onPaint(g);
            }

            public void arrangeChild() {
                pauseButton.setPosition(Constants.GAME_SCREEN_COORDS[4][0], Constants.GAME_SCREEN_COORDS[4][1]);
                scrollButton.setPosition(Constants.GAME_SCREEN_COORDS[5][0], Constants.GAME_SCREEN_COORDS[5][1]);
            }
        };

        layoutManager.add(pauseButton, Constants.GAME_SCREEN_COORDS[4][0], Constants.GAME_SCREEN_COORDS[4][1]);
        layoutManager.add(scrollButton, Constants.GAME_SCREEN_COORDS[5][0], Constants.GAME_SCREEN_COORDS[5][1]);

        // Positions are applied here so the buttons are placed before the first paint.
        layoutManager.arrangeChild();

        // Inicialize all the variables
        startGame();

        //Initialize Falling cell
        board.initFallingCells();
    }

    public void onPaint(Graphics g) {

        layoutManager.onPaint(g);
    }

    public static AlarmGameScreen getInstance(int iWorld, int iLevel) {
        if (instance_alarm == null) {
            instance_alarm = new AlarmGameScreen(iWorld, iLevel);
        } else {
            // On later calls the arguments load a new level into the existing screen instead of
            // creating another one.
            instance_alarm.reinitialize(iWorld, iLevel);
        }
        return instance_alarm;
    }

    protected void reinitialize(int iWorld, int iLevel) {
        super.reinitialize(iWorld, iLevel);

        bg = new Bitmap("/img/backgrounds/background_" + world + ".jpg");

        layoutManager.arrangeChild();

        // Inicialize all the variables
        startGame();

        layoutManager.execute(0);
    }

    public void moveCube(int direction) {
        // The move text and falling cells change only when roleCube returns true; a move it
        // rejects leaves both untouched.
        if (board.roleCube(direction)) {
            moveCount = String.valueOf(ScoresManager.getInstance().getCurrentMoves());

            //Drop new falling cell every two move
            if (ScoresManager.getInstance().getCurrentMoves() % 2 == 0) {
                board.dropFallingCells();
            }
        }
    }

    public void cubeRollingComplete() {

        // Called once a roll ends; the camera then follows whichever cube activateNextCube made
        // active.
        cubes.activateNextCube();
        camera.smoothCenterCube(cubes.getActiveCube());
    }
}
