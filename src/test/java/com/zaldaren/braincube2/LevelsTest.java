/*
 * Plays every level in SOLUTIONS without a screen. For each level it builds the board, its images,
 * the scores, one cube and the camera. It then rolls the cube through the solution, painting into
 * an off-screen image between moves, and checks the end status, the move count and the battery
 * count. It clears those singletons before moving on to the next level. LevelTest reads SOLUTIONS
 * through reflection and calls atRest to wait for the cube, so both tests share one rule for when
 * a swipe can be made.
 */
package com.zaldaren.braincube2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldaren.braincube2.components.Board;
import com.zaldaren.braincube2.components.Camera;
import com.zaldaren.braincube2.components.Cubes;
import com.zaldaren.braincube2.components.Hint;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.components.NormalCube;
import com.zaldaren.braincube2.components.ScoresManager;
import com.zaldaren.braincube2.screens.GameScreen;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class LevelsTest {
    /** A shortest solution of each level, world 0 levels 0-24 then world 1: U, R, D, L roll 0-3. */
    private static final String[] SOLUTIONS = {
        "RR", "RRDD", "RRRRRRRRRR", "RRRR", "DRRURR", "RDRRDL", "RURRDDR", "DRRDLDRRR", "DDRRUURR",
        "RRDRRDLL", "RDDLURRD", "RRUUDDRR", "RRDLDRR", "RDRRUR", "RURRDR", "RRDRRDLL", "RRDDUURR",
        "RDRUURR", "LLDD", "RRDDLL", "RDDRULLDLL", "RRLUUL", "RRLLDDURRD", "RULDRRRD", "RRDDRR",
        "RRRR", "URRRDLUL", "LDLDLURUL", "DLDURRULUR", "RR", "DLLURDL", "LDRURRD", "LURLDR",
        "RRDD", "RRURDDLU", "ULLDUU", "DLULDLRR", "DLURDDLURD", "DLLDUURDR", "DRRDLURLL",
        "LDLURDRUL", "LURDLURDL", "DDLLRRULD", "RRRULLDR", "ULDRRUU", "RRDLLLLU", "RDDLRUL",
        "RULDRRULDRRR", "DLDRULDRULDL", "LLUU"
    };

    /**
     * Plays every level as GameScreen joins the parts (its constructor and closeScreen), painting
     * the board off-screen as the screen's animator would, and expects the level's own end
     * (gameStatus 6) after exactly minMoves accepted rolls with every battery collected, each
     * roll aimed at the cell its hint shows.
     */
    @Test
    public void everyLevelIsSolvedInMinMovesWithEveryBattery() throws Exception {
        Emulator.start();
        // A screen-sized mutable image supplies a Graphics, so board.paint can run its animation
        // counters with nothing on a display.
        Graphics g = Image.createImage(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT).getGraphics();
        // The hint path is a private field of Hint, so it is read through reflection to compare
        // each roll with the cell the hint shows.
        Field hintStack = Hint.class.getDeclaredField("hintStack");
        hintStack.setAccessible(true);
        for (int i = 0; i < SOLUTIONS.length; i++) {
            // Entries are stored level by level, one world after another: with 25 levels per
            // world, as the list's comment has it, entry 27 is world 1 level 2.
            int world = i / Constants.NUM_LEVELS, level = i % Constants.NUM_LEVELS;
            String at = "world " + world + " level " + level;
            Board board = Board.getInstance();
            board.initLevel(world, level);
            ImagesResources.initLevel(world, level, board.elements);
            // The last level of each world loads one more image set, and the world decides which
            // one.
            if (level == 24) {
                if (world == 0) ImagesResources.loadMagneto(); else ImagesResources.loadTurbo();
            }
            ScoresManager.getInstance().init(world, level);
            // The cube is placed on the board's start cell, made active and registered with Cubes
            // before it is started.
            NormalCube cube = new NormalCube(board.startX, board.startY, 0);
            cube.setCubeActivity(true);
            Cubes.getInstance().add(cube);
            cube.startCube();
            Camera.getInstance().smoothCenterCube(cube);
            // Status 0 is the value settle insists on between moves; the loop after the last roll
            // waits for it to change.
            GameScreen.gameStatus = 0;

            String moves = SOLUTIONS[i];
            int[][] hints = (int[][]) hintStack.get(board.hints);
            // The hint path has one step per move of a shortest solution, except on level 24,
            // where it is empty and the per-move hint check is skipped.
            assertEquals(at + " hints", level == 24 ? 0 : moves.length(), hints.length);
            for (int m = 0; m < moves.length(); m++) {
                settle(() -> paint(board, g), cube, at + " before move " + m);
                // roleCube takes the direction index 0 to 3 and reports whether the roll was
                // accepted; 'D', for example, maps to 2.
                assertTrue(at + " move " + m, board.roleCube("URDL".indexOf(moves.charAt(m))));
                if (level != 24) {
                    // Hint columns 2 and 3 must match the cell the cube is now heading for.
                    assertTrue(at + " hint " + m, hints[m][2] == cube.nextXR
                            && hints[m][3] == cube.nextYR);
                }
            }
            // The last roll only starts the finishing animation, so frames are painted until the
            // status leaves 0, capped at 1000.
            for (int f = 0; f < 1000 && GameScreen.gameStatus == 0; f++) {
                paint(board, g);
            }
            assertEquals(at, 6, GameScreen.gameStatus);
            ScoresManager scores = ScoresManager.getInstance();
            // Since exactly the solution's rolls were made, this also proves that the stored
            // solution has minMoves moves.
            assertEquals(at + " moves", board.minMoves, scores.getCurrentMoves());
            assertEquals(at + " batteries", board.batteryStackCount, scores.getCurrentBatteries());

            // Board, cubes, camera and scores are singletons reused by the next level, so they are
            // emptied, and the status is moved away from the running value 0.
            board.clear();
            Cubes.getInstance().clear();
            Camera.getInstance().clear();
            scores.clear();
            GameScreen.gameStatus = -1;
        }
    }

    private static void paint(Board board, Graphics g) {
        Camera camera = Camera.getInstance();
        // The camera's smooth move advances only when it is called, once per frame, before the
        // board paints.
        if (camera.isAnimationInProgress) camera.makeSmoothAnimation();
        board.paint(g);
    }

    /** Paints until the cube has rested for a few frames, as a player waits to swipe again. */
    static void settle(Runnable frame, NormalCube cube, String at) {
        // Counts consecutive resting frames, and any frame out of rest resets it to 0, so five
        // quiet frames in a row are needed. The 500-frame cap fails the test instead of looping
        // forever, and the status check fails if the level ends or is lost while waiting.
        int resting = 0;
        for (int f = 0; resting < 5; f++) {
            assertTrue(at + ": cube never rests", f < 500);
            frame.run();
            assertEquals(at, 0, GameScreen.gameStatus);
            resting = atRest(cube) ? resting + 1 : 0;
        }
    }

    /** In a resting pose with no animation of its own under way: ready for the next swipe. */
    static boolean atRest(NormalCube cube) {
        // States 0, 4 and 8 are the poses accepted as resting, and every animation flag must be
        // clear as well.
        return !cube.inAction && (cube.state == 0 || cube.state == 4 || cube.state == 8)
                && !cube.isRollingAnimationInProgress && !cube.isArrowAnimationInProgress
                && !cube.isTurboAnimationInProgress && !cube.isBatteryGetting
                && !cube.isFlyingAnimationInProgress && !cube.isRotationAnimationInProgress;
    }
}
