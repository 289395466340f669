package com.zaldaren.braincube2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaldaren.braincube2.cells.FallingCell;
import com.zaldaren.braincube2.component.Field;
import com.zaldaren.braincube2.components.Achievements;
import com.zaldaren.braincube2.components.Board;
import com.zaldaren.braincube2.components.Camera;
import com.zaldaren.braincube2.components.Cubes;
import com.zaldaren.braincube2.components.HintButton;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.components.NormalCube;
import com.zaldaren.braincube2.components.ScoresManager;
import com.zaldaren.braincube2.engine.AppSettings;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.engine.UiScreen;
import com.zaldaren.braincube2.screens.EndGameScreen;
import com.zaldaren.braincube2.screens.GameScreen;
import com.zaldaren.braincube2.screens.HelpScreen;
import com.zaldaren.braincube2.screens.LevelSelectorScreen;
import com.zaldaren.braincube2.screens.LoadingScreen;
import com.zaldaren.braincube2.screens.PauseScreen;
import com.zaldaren.braincube2.screens.RateScreen;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Playing a level: help first, swipes, scrolling, the hint, the pause popup and a suspend. */
public class LevelTest {
    @BeforeClass
    public static void start() {
        Emulator.start();
    }

    @Before
    public void firstLaunch() {
        fresh();
    }

    /** An empty record store, as on the first launch, and no achievement waiting to be shown. */
    static void fresh() {
        AppSettings settings = new AppSettings();
        settings.init(Constants.APP_VERSION_UNIQUE_NAME);
        settings.clearAll();
        settings.commit();
        new DataManager();
        Achievements.reset();
    }

    static Object saved(String key) {
        AppSettings settings = new AppSettings();
        settings.init(Constants.APP_VERSION_UNIQUE_NAME);
        return settings.getItem(key);
    }

    static void waitForScreen(final Class type) {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return type.isInstance(Application.getScreen());
            }
        });
    }

    /** World w's level selector in front, and a level still running closed, as on leaving it. */
    static LevelSelectorScreen selector(int world) {
        LevelSelectorScreen selector = LevelSelectorScreen.getInstance(world, -1);
        Application.setScreen(selector);
        if (GameScreen.getInstance() != null && GameScreen.getInstance().board != null) {
            GameScreen.getInstance().closeScreen();
        }
        return selector;
    }

    /**
     * Taps world w's level on its level selector, opened by scores stored for the levels before
     * it, and returns the screen the level opens with.
     */
    static UiScreen open(int world, int level) {
        for (int i = 0; i < level; i++) {
            DataManager.storeLevelScore(world, i, 500, 0, 0);
        }
        LevelSelectorScreen selector = selector(world);
        Emulator.tap(selector, Constants.LEVEL_SELECTOR_COORDS[level][0] + 10, Constants.LEVEL_SELECTOR_COORDS[level][1] + 10);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !(Application.getScreen() instanceof LoadingScreen);
            }
        });
        return (UiScreen) Application.getScreen();
    }

    /** Waits for the cube to come to rest, as a player waits to swipe. */
    static void rest() {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                NormalCube cube = (NormalCube) Cubes.getInstance().getActiveCube();
                return cube == null || LevelsTest.atRest(cube);
            }
        });
    }

    /**
     * Opens a level without a help page of its own still to show and returns its game screen once
     * the cube has dropped onto its start.
     */
    static GameScreen play(int world, int level) {
        UiScreen screen = open(world, level);
        assertTrue(screen instanceof GameScreen);
        rest();
        return (GameScreen) screen;
    }

    static void closeHelp(UiScreen help) {
        Emulator.tap(help, Constants.HELP_CANCEL_X + 10, Constants.HELP_PREVIOUS_Y + 10);
    }

    static void tap(UiScreen screen, int[] at) {
        Emulator.tap(screen, at[0] + 10, at[1] + 10);
    }

    /** A swipe from the middle of the screen: U, R, D or L rolls the cube up, right, down or left. */
    static void swipe(UiScreen screen, char direction) {
        int[][] moves = {{-20, -60}, {60, -20}, {20, 60}, {-60, 20}};
        int[] move = moves["URDL".indexOf(direction)];
        screen.touchEvent(Field.TOUCH_DOWN, 320, 180);
        screen.touchEvent(Field.TOUCH_MOVE, 320 + move[0] / 2, 180 + move[1] / 2);
        screen.touchEvent(Field.TOUCH_UP, 320 + move[0], 180 + move[1]);
    }

    static int moves() {
        return ScoresManager.getInstance().getCurrentMoves();
    }

    /** Swipes and waits for the move to be counted and the cube to come to rest. */
    static void roll(UiScreen screen, char direction) {
        final int before = moves();
        swipe(screen, direction);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return moves() == before + 1;
            }
        });
        rest();
    }

    /** Swipes where the cube can't go: nothing is counted. */
    static void refused(UiScreen screen, char direction) {
        int before = moves();
        swipe(screen, direction);
        Emulator.sleep(400);
        assertEquals(before, moves());
    }

    /** The level's solution, kept with the level files. */
    static String solution(int world, int level) {
        return ((String[]) Emulator.field(new LevelsTest(), "SOLUTIONS"))[world * Constants.NUM_LEVELS + level];
    }

    @Test
    public void aLevelWithAHelpTopicShowsItsPageOnceThenTheGame() {
        assertTrue(DataManager.isNeedToShowHelp(0));
        UiScreen help = open(0, 0);
        assertTrue(help instanceof HelpScreen);
        assertEquals(Integer.valueOf(0), Emulator.field(help, "curPage"));
        assertEquals("0_", saved("HelpDialogInfo"));
        closeHelp(help);
        assertTrue(Application.getScreen() instanceof GameScreen);
        assertEquals(0, GameScreen.gameStatus);

        assertTrue(open(0, 0) instanceof GameScreen);
    }

    /** The level opens only once the loading screen is current, so the loading screen can't cover it. */
    @Test
    public void theLoadingScreenOpensTheLevelOnlyOnceShown() {
        UiScreen selector = selector(0);
        LoadingScreen loading = LoadingScreen.getInstance(0, 1);
        final boolean[] drained = {false};
        Application.invokeLater(new Application.XRunnable() {
            public void run() {
                drained[0] = true;
            }
        });
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return drained[0];
            }
        });
        assertSame(selector, Application.getScreen());
        Application.setScreen(loading);
        waitForScreen(GameScreen.class);
    }

    @Test
    public void swipesRollTheCubeAndOnlyAcceptedMovesCount() {
        GameScreen game = play(0, 4);
        refused(game, 'R');
        refused(game, 'U');
        // a tap moves nothing
        Emulator.tap(game, 320, 180);
        Emulator.sleep(300);
        assertEquals(0, moves());
        String solution = solution(0, 4);
        for (int i = 0; i < solution.length() - 1; i++) {
            roll(game, solution.charAt(i));
            assertEquals(String.valueOf(i + 1), game.moveCount);
        }
        // onto the finish, and a swipe while the cube flies off it
        swipe(game, solution.charAt(solution.length() - 1));
        final NormalCube cube = (NormalCube) Cubes.getInstance().getActiveCube();
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return cube.isFlyingAnimationInProgress;
            }
        });
        refused(game, 'L');
        waitForScreen(EndGameScreen.class);
        assertEquals(solution.length(), moves());
        assertEquals("1000:1-1", saved("w_0_l_4"));
    }

    /** Three rotator turns point world 1 level 21's arrow at (0,1) off the board; it then holds the cube. */
    @Test
    public void anArrowTurnedOffTheBoardLeavesTheCubeOnIt() {
        GameScreen game = play(1, 21);
        String moves = "RDDLRLRLRUL";
        for (int i = 0; i < moves.length(); i++) {
            roll(game, moves.charAt(i));
        }
        NormalCube cube = (NormalCube) Cubes.getInstance().getActiveCube();
        assertEquals(0, cube.x);
        assertEquals(1, cube.y);
        roll(game, 'R');
        assertEquals(4, cube.state);
    }

    /** A falling cell restored before its fall began settles at once and can fall again. */
    @Test
    public void aFallingCellRestoredBeforeItFellSettlesAndFallsAgain() {
        FallingCell cell = new FallingCell(0, 0);
        cell.startBlinkingAnimation();
        cell.startFallingAnimation();
        cell.startRestoreAnimation();
        // painted off screen, so only the counters move
        cell.paint(null, 10000, 0);
        assertEquals(Boolean.FALSE, Emulator.field(cell, "isRestoringAnimationInProgress"));
        cell.startFallingAnimation();
        for (int i = 0; i < 60; i++) {
            cell.paint(null, 10000, 0);
        }
        assertFalse(cell.isNeedToDisplay);
    }

    @Test
    public void theScrollButtonDragsTheCameraInsteadOfTheCubeAndBack() {
        UiScreen help = open(0, 2);
        if (help instanceof HelpScreen) {
            closeHelp(help);
        }
        final GameScreen game = (GameScreen) Application.getScreen();
        rest();
        final Camera camera = Camera.getInstance();
        settled(camera);
        int startX = camera.x;
        int startY = camera.y;
        roll(game, 'R');
        settled(camera);
        int x = camera.x;
        int y = camera.y;
        tap(game, Constants.GAME_SCREEN_COORDS[5]);
        assertTrue(camera.isScrollingMode);
        game.touchEvent(Field.TOUCH_DOWN, 400, 200);
        game.touchEvent(Field.TOUCH_MOVE, 350, 200);
        game.touchEvent(Field.TOUCH_MOVE, 300, 200);
        game.touchEvent(Field.TOUCH_UP, 300, 200);
        assertEquals(x - 100, camera.x);
        Emulator.sleep(400);
        assertEquals(1, moves());

        tap(game, Constants.GAME_SCREEN_COORDS[5]);
        assertFalse(camera.isScrollingMode);
        settled(camera);
        // a smooth move takes a quarter of the way four times, stopping a few pixels short
        assertTrue(Math.abs(camera.x - x) < 8 && Math.abs(camera.y - y) < 8);
        roll(game, 'R');

        // restarted while scrolling, the level opens with the camera on the cube
        tap(game, Constants.GAME_SCREEN_COORDS[5]);
        pause(game);
        tapPause(3);
        waitForScreen(GameScreen.class);
        rest();
        assertFalse(camera.isScrollingMode);
        settled(camera);
        assertTrue(Math.abs(camera.x - startX) < 8 && Math.abs(camera.y - startY) < 8);
        assertEquals(Emulator.pixel(null, ImagesResources.gameTouchButtons[1][0], 5, 5),
                Emulator.pixel(game, null, Constants.GAME_SCREEN_COORDS[5][0] + 5, Constants.GAME_SCREEN_COORDS[5][1] + 5));
    }

    private static void settled(final Camera camera) {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !camera.isAnimationInProgress;
            }
        });
    }

    @Test
    public void theHintUnlocksAfterItsTimeAndShowsThePath() {
        final GameScreen game = play(0, 1);
        Board board = Board.getInstance();
        tap(game, Constants.GAME_SCREEN_COORDS[6]);
        assertFalse(board.hints.isActive);
        // the animator counts the last 200 ms of the wait
        game.timeFromBeg = board.hintTime - 200;
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return ((Integer) Emulator.field(Emulator.field(game, "hintButton"), "state")).intValue() == 0;
            }
        });
        tap(game, Constants.GAME_SCREEN_COORDS[6]);
        assertTrue(board.hints.isActive);
        assertEquals(1, DataManager.achievements[Achievements.HINT_USED]);
        assertEquals("1", ((String) saved("achievements")).split("_")[Achievements.HINT_USED]);
        tap(game, Constants.GAME_SCREEN_COORDS[6]);
        assertFalse(board.hints.isActive);

        // the unlocked HintButton acts on a press and release inside it
        ImagesResources.initPauseMenu();
        final boolean[] fired = {false};
        HintButton button = new HintButton(board.hintTime) {
            protected void touchAction() {
                fired[0] = true;
            }
        };
        button.touchEvent(Field.TOUCH_DOWN, 1, 1);
        button.touchEvent(Field.TOUCH_UP, 1, 1);
        assertTrue(fired[0]);
    }

    /** Taps the popup's button at IN_GAME_MENU_COORDS[button]. */
    static void tapPause(int button) {
        tap((UiScreen) Application.getScreen(), Constants.IN_GAME_MENU_COORDS[button]);
    }

    static PauseScreen pause(GameScreen game) {
        tap(game, Constants.GAME_SCREEN_COORDS[4]);
        assertTrue(Application.getScreen() instanceof PauseScreen);
        assertEquals(4, GameScreen.gameStatus);
        return (PauseScreen) Application.getScreen();
    }

    @Test
    public void thePausePopupResumesHelpsTogglesSoundRestartsShowsTheHintAndExits() {
        GameScreen game = play(0, 1);
        roll(game, 'R');
        PauseScreen popup = pause(game);
        tapPause(5);
        assertFalse(DataManager.isSoundEffectsEnabled);
        DataManager.saveSettings();
        assertEquals(Boolean.FALSE, saved("SoundEffectsState"));
        tapPause(5);
        assertTrue(DataManager.isSoundEffectsEnabled);
        tapPause(1);
        assertTrue(Application.getScreen() instanceof HelpScreen);
        assertTrue(((HelpScreen) Application.getScreen()).tutorialMode);
        closeHelp((UiScreen) Application.getScreen());
        assertSame(popup, Application.getScreen());
        tapPause(0);
        waitForScreen(GameScreen.class);
        assertEquals(0, GameScreen.gameStatus);
        assertEquals(1, moves());

        final PauseScreen restarted = pause(game);
        tapPause(3);
        waitForScreen(GameScreen.class);
        assertEquals(0, moves());
        // the popup closes while the level loads again
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !restarted.isAnimationInProgress;
            }
        });
        game = (GameScreen) Application.getScreen();
        assertEquals("0", game.moveCount);

        game.timeFromBeg = Board.getInstance().hintTime;
        pause(game);
        tapPause(6);
        waitForScreen(GameScreen.class);
        assertTrue(Board.getInstance().hints.isActive);

        pause(game);
        tapPause(4);
        waitForScreen(RateScreen.class);
        Emulator.tap((UiScreen) Application.getScreen(), Constants.RATE_NO_X + 10, Constants.RATE_YES_Y + 10);
        assertTrue(Application.getScreen() instanceof LevelSelectorScreen);
        DataManager.rateApp();
        pause(play(0, 1));
        tapPause(4);
        waitForScreen(LevelSelectorScreen.class);
    }

    /** Holds the game's task queue until released, as a slow phone does between quick taps. */
    static boolean[] holdQueue() {
        final boolean[] held = {false, false};
        Application.invokeLater(new Application.XRunnable() {
            public void run() {
                synchronized (held) {
                    held[0] = true;
                    while (!held[1]) {
                        try {
                            held.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }
        });
        return held;
    }

    static void release(boolean[] held) {
        synchronized (held) {
            held[1] = true;
            held.notifyAll();
        }
    }

    /** Restart, then pause and resume on the reloaded level before the first popup has closed. */
    @Test
    public void aPopupReopenedBeforeItsCloseEndedClosesOnceAndLeavesTheScreenAlone() {
        GameScreen game = play(0, 1);
        pause(game);
        boolean[] first = holdQueue();
        tapPause(3);
        final boolean[] second = holdQueue();
        release(first);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return second[0];
            }
        });
        pause((GameScreen) Application.getScreen());
        tapPause(0);
        release(second);
        waitForScreen(GameScreen.class);
        UiScreen selector = selector(0);
        Emulator.sleep(500);
        assertSame(selector, Application.getScreen());
    }

    @Test
    public void aSuspendedLevelPausesAndGoesOnWhereItWas() {
        GameScreen game = play(0, 1);
        roll(game, 'R');
        NormalCube cube = (NormalCube) Cubes.getInstance().getActiveCube();
        Emulator.toBackground(true);
        assertEquals(9, GameScreen.gameStatus);
        long time = game.timeFromBeg;
        Emulator.sleep(1200);
        assertEquals(time, game.timeFromBeg);
        Emulator.toBackground(false);
        assertEquals(0, GameScreen.gameStatus);
        assertSame(game, Application.getScreen());
        assertSame(cube, Cubes.getInstance().getActiveCube());
        assertEquals(1, cube.x);
        assertEquals(4, cube.state);
        roll(game, 'R');
    }
}
