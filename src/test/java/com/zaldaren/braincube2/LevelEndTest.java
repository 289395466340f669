/*
 * Plays whole levels through LevelTest's helpers in the shared emulator and checks what comes
 * after. That covers the end popup's scores and saved values, its replay, next-level and selector
 * buttons, the share screen after a boss, and the restart after a boss level is failed. enter,
 * finish and reloaded each wait for the game's own threads before returning (help page closed,
 * cube at rest, score counted up, level loaded), so assertions can follow them directly.
 */
package com.zaldaren.braincube2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldaren.braincube2.components.Achievements;
import com.zaldaren.braincube2.components.AchievementsButton;
import com.zaldaren.braincube2.components.Board;
import com.zaldaren.braincube2.components.Cubes;
import com.zaldaren.braincube2.components.NormalCube;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.UiScreen;
import com.zaldaren.braincube2.screens.EndGameScreen;
import com.zaldaren.braincube2.screens.FacebookTwitterScreen;
import com.zaldaren.braincube2.screens.GameScreen;
import com.zaldaren.braincube2.screens.HelpScreen;
import com.zaldaren.braincube2.screens.LevelSelectorScreen;
import com.zaldaren.braincube2.screens.MagnetoGameScreen;
import com.zaldaren.braincube2.screens.RateScreen;
import com.zaldaren.braincube2.screens.TurboGameScreen;
import com.zaldaren.braincube2.screens.WorldSelectorScreen;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The end of a level, the share screen after level 24, and failing a boss level. */
public class LevelEndTest {
    @BeforeClass
    public static void start() {
        Emulator.start();
    }

    @Before
    public void firstLaunch() {
        // Runs before every test rather than once, so each test plays from the state
        // LevelTest.fresh leaves and not from another test's saves.
        LevelTest.fresh();
    }

    /** Opens the level, closing its help page if it shows one, and waits for the cube to rest. */
    private static GameScreen enter(int world, int level) {
        UiScreen screen = LevelTest.open(world, level);
        // Some levels open on a help page, which is closed before waiting for the cube.
        if (screen instanceof HelpScreen) {
            LevelTest.closeHelp(screen);
        }
        LevelTest.rest();
        // The current screen is returned rather than screen, because screen may have been the help
        // page.
        return (GameScreen) Application.getScreen();
    }

    /** Plays the level's solution and returns the end popup once its score has counted up. */
    private static EndGameScreen finish(GameScreen game, int world, int level) {
        String solution = LevelTest.solution(world, level);
        for (int i = 0; i < solution.length(); i++) {
            LevelTest.roll(game, solution.charAt(i));
        }
        LevelTest.waitForScreen(EndGameScreen.class);
        final EndGameScreen end = (EndGameScreen) Application.getScreen();
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // The popup is returned only after its filling animation has stopped and
                // flaskFrame has reached flaskMaxFrame, so the score fields the callers read are
                // final.
                return !end.isFillingAnimationInProgress && end.flaskFrame == end.flaskMaxFrame;
            }
        });
        return end;
    }

    private static void tapEnd(int button) {
        // button indexes END_GAME_COORDS. These tests use 0 to go on (the next level, or the share
        // screen after level 24), 3 for the level selector and 4 for a replay.
        LevelTest.tap((UiScreen) Application.getScreen(), Constants.END_GAME_COORDS[button]);
    }

    /** Once the last roll is counted, waits for the level to be loaded again with no move made. */
    private static void startsAgain(Class type, final int rolls) {
        // Waiting first for the count to reach rolls makes sure the last roll was taken. Only then
        // can the later count of 0 come from the level loading again, and not from before the
        // rolls registered.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return LevelTest.moves() == rolls;
            }
        });
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return LevelTest.moves() == 0;
            }
        });
        reloaded(type);
    }

    /** Waits for a level to load and returns its game screen. */
    private static GameScreen reloaded(Class type) {
        LevelTest.waitForScreen(type);
        LevelTest.rest();
        assertEquals(0, LevelTest.moves());
        return (GameScreen) Application.getScreen();
    }

    @Test
    public void theEndShowsAndStoresScoreBatteriesAndAchievementsThenTheNextLevelOpens() {
        EndGameScreen end = finish(enter(0, 3), 0, 3);
        // For this finish of level 3, the score, the best and the total all read 1000, and one
        // battery is counted.
        assertEquals(1000, end.score);
        assertEquals(1000, end.scoreBest);
        assertEquals(1000, end.scoreTotal);
        assertEquals(1, GameScreen.batteryCount);
        assertEquals("1000:1-1", LevelTest.saved("w_0_l_3"));
        assertEquals(Integer.valueOf(1000), LevelTest.saved("totalScore"));
        assertEquals(Integer.valueOf(1), LevelTest.saved("totalBatteries"));
        // The saved achievements are one string split on underscores and indexed by the
        // Achievements constants; "1" marks an earned one.
        String[] achievements = ((String) LevelTest.saved("achievements")).split("_");
        assertEquals("1", achievements[Achievements.BATTERY_GET_1]);
        assertEquals("1", achievements[Achievements.ONE_LEVEL_1000]);
        // shown one after the other
        final AchievementsButton shown = (AchievementsButton) Emulator.field(end, "achievementsButton");
        // ONE_LEVEL_1000 is shown first, and the popup's button later switches to BATTERY_GET_1.
        assertEquals(Achievements.ONE_LEVEL_1000, shown.type);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return shown.type == Achievements.BATTERY_GET_1;
            }
        });

        tapEnd(0);
        // The next-level button reloads a game screen whose board holds level 4.
        assertEquals(4, ((GameScreen) reloaded(GameScreen.class)).board.level);
    }

    @Test
    public void theEndReplaysTheLevelOrLeavesItForTheLevelSelector() {
        EndGameScreen end = finish(enter(0, 1), 0, 1);
        tapEnd(4);
        // Replay reloads level 1 with no moves counted; finishing it again must keep the best at
        // 1000.
        GameScreen game = reloaded(GameScreen.class);
        assertEquals(1, game.board.level);
        end = finish(game, 0, 1);
        assertEquals(1000, end.scoreBest);
        tapEnd(3);
        LevelTest.waitForScreen(RateScreen.class);
        // The selector button leads through a RateScreen first. A tap 10 pixels inside RATE_NO_X
        // and RATE_YES_Y must lead on to the LevelSelectorScreen.
        Emulator.tap((UiScreen) Application.getScreen(), Constants.RATE_NO_X + 10, Constants.RATE_YES_Y + 10);
        assertTrue(Application.getScreen() instanceof LevelSelectorScreen);
    }

    @Test
    public void afterLevel24TheShareScreenLinksAndLeadsBackToTheWorldSelector() {
        GameScreen game = enter(0, 24);
        assertTrue(game instanceof MagnetoGameScreen);
        EndGameScreen end = finish(game, 0, 24);
        assertEquals("1", ((String) LevelTest.saved("achievements")).split("_")[Achievements.FIRST_BOSS_PASSED]);
        // earned on the way, shown after the one the end itself earned
        final AchievementsButton shown = (AchievementsButton) Emulator.field(end, "achievementsButton");
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return shown.type == Achievements.FIRST_BOSS_PASSED;
            }
        });
        tapEnd(0);
        LevelTest.waitForScreen(FacebookTwitterScreen.class);
        UiScreen share = (UiScreen) Application.getScreen();
        // Emptied so that the count of 2 below covers only this screen's taps on entries 0 and 2
        // of fbTwitterButtonsCoords.
        Emulator.requests.clear();
        LevelTest.tap(share, Constants.fbTwitterButtonsCoords[0]);
        LevelTest.tap(share, Constants.fbTwitterButtonsCoords[2]);
        // MicroEmulator reports each request on a thread of its own, so the test waits for both
        // and checks them with contains rather than by position.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.requests.size() == 2;
            }
        });
        assertTrue(Emulator.requests.contains("http://www.facebook.com/pages/Sample-Studio-Page/000000000000000"));
        assertTrue(Emulator.requests.contains("http://twitter.com/samplestudio"));
        Emulator.tap(share, Constants.BUTTON_BACK_X + 10, Constants.BUTTON_BACK_Y + 10);
        assertTrue(Application.getScreen() instanceof WorldSelectorScreen);
    }

    @Test
    public void pushedOffByTheTurboBossOrMagnetisedTheLevelStartsAgain() {
        GameScreen game = enter(1, 24);
        assertTrue(game instanceof TurboGameScreen);
        // the boss flies in after the second roll; a barrier holds the cube, then it is pushed off
        LevelTest.roll(game, 'L');
        LevelTest.roll(game, 'L');
        // After two left rolls the boss is in bosses[0]; the test waits for its private
        // isBossComing flag to clear and for the cube to rest before rolling on.
        final Object turbo = Board.getInstance().bosses[0];
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Boolean.FALSE.equals(Emulator.field(turbo, "isBossComing"));
            }
        });
        LevelTest.rest();
        LevelTest.roll(game, 'U');
        LevelTest.swipe(game, 'D');
        // pushed off the floor, then once more: the cube takes no roll until it has fallen
        final NormalCube cube = (NormalCube) Cubes.getInstance().getActiveCube();
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return cube.isTurboAnimationInProgress && cube.x == 0;
            }
        });
        // A right roll sent while the turbo animation runs with the cube at x 0 must not count, so
        // the count stays at the 4 moves made.
        game.moveCube(1);
        assertEquals(4, LevelTest.moves());
        startsAgain(TurboGameScreen.class, 4);

        game = enter(0, 24);
        // the magnet shows after the second roll and leaves three rolls later, the cube on its cells
        LevelTest.roll(game, 'R');
        LevelTest.roll(game, 'R');
        LevelTest.roll(game, 'D');
        LevelTest.roll(game, 'U');
        LevelTest.swipe(game, 'D');
        // Five moves, R R D U and a swiped D, fail the magnet level too, and it loads again with
        // no moves counted.
        startsAgain(MagnetoGameScreen.class, 5);
    }
}
