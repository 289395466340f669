/*
 * Drives the shared ScoresManager through scripted attempts on world 0 and checks both the
 * computed score and what ending an attempt writes to the saved settings and DataManager. attempt
 * sets up the board and replays moves and battery pickups, and end applies the result. Each
 * stored-score test starts from LevelTest.fresh, so totals build up only within that test.
 */
package com.zaldaren.braincube2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldaren.braincube2.components.Achievements;
import com.zaldaren.braincube2.components.Board;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.components.ScoresManager;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.screens.WorldSelectorScreen;

import org.junit.BeforeClass;
import org.junit.Test;

/** The score of a level and what its end stores, read back from the record store. */
public class ScoresTest {
    @BeforeClass
    public static void start() {
        Emulator.start();
    }

    /** World 0's level after moves moves with collected batteries, on a board of minMoves and batteries. */
    private static ScoresManager attempt(int level, int minMoves, int batteries, int moves, int collected) {
        // The board singleton's minimum and battery count are set before the scores are
        // initialised, and each attempt rewrites both, so no value carries over from an earlier
        // call.
        Board.getInstance().minMoves = minMoves;
        Board.getInstance().batteryStackCount = batteries;
        ScoresManager scores = ScoresManager.getInstance();
        scores.clear();
        scores.init(0, level);
        for (int i = 0; i < moves; i++) {
            scores.increaseCurrentMoves();
        }
        for (int i = 0; i < collected; i++) {
            scores.increaseCurrentBatteries();
        }
        return scores;
    }

    /** Ends the attempt as the game's animator does, returning whether best or total moved. */
    private static boolean end(ScoresManager scores) {
        scores.updateBestCurrentScore();
        return scores.isBestTotalAnimationNeeded;
    }

    @Test
    public void movesAtTheMinimumEarnAllButTheBatteriesShareAndEachBatteryItsPart() {
        // Ten moves on a ten-move board without batteries earn the full 1000, and eight moves,
        // below the minimum, still give exactly 1000. With three batteries, none collected leaves
        // 700 and two collected give 900, so each is worth 100 there. Twenty moves with none drop
        // to 460, and four batteries with two collected expect 826, while all four restore 1000.
        assertEquals(1000, attempt(0, 10, 0, 10, 0).getCurrentScore());
        assertEquals(1000, attempt(0, 10, 0, 8, 0).getCurrentScore());
        assertEquals(700, attempt(0, 10, 3, 10, 0).getCurrentScore());
        assertEquals(900, attempt(0, 10, 3, 10, 2).getCurrentScore());
        assertEquals(460, attempt(0, 10, 3, 20, 0).getCurrentScore());
        assertEquals(826, attempt(0, 10, 4, 10, 2).getCurrentScore());
        assertEquals(1000, attempt(0, 10, 4, 10, 4).getCurrentScore());
    }

    @Test
    public void theBestScoreAndBatteriesOfALevelAndTheTotalsAreStored() {
        LevelTest.fresh();
        DataManager.storeLevelScore(0, 0, 500, 2, 3);
        assertEquals(2, DataManager.getTotalBatteries());
        DataManager.storeTotalScore(500);

        // Level 0 already holds 500 with 2 batteries. Level 3 scores 800 with one of three, saved
        // as score:collected-total, so the total becomes 500 + 800 = 1300 and the batteries 2 + 1
        // = 3.
        assertTrue(end(attempt(3, 10, 3, 10, 1)));
        assertEquals("800:1-3", LevelTest.saved("w_0_l_3"));
        assertEquals(Integer.valueOf(1300), LevelTest.saved("totalScore"));
        assertEquals(Integer.valueOf(3), LevelTest.saved("totalBatteries"));

        // more batteries, a lower score: the score stays, only the new batteries count
        assertTrue(end(attempt(3, 10, 3, 20, 3)));
        assertEquals("800:3-3", LevelTest.saved("w_0_l_3"));
        assertEquals(Integer.valueOf(1300), LevelTest.saved("totalScore"));
        assertEquals(Integer.valueOf(5), LevelTest.saved("totalBatteries"));
        assertEquals(1, DataManager.achievements[Achievements.IMPROVED_RESULT]);

        // a higher score with fewer batteries: the level's share of the total is replaced
        ScoresManager scores = attempt(3, 10, 3, 10, 2);
        assertTrue(end(scores));
        assertEquals("900:3-3", LevelTest.saved("w_0_l_3"));
        assertEquals(Integer.valueOf(1400), LevelTest.saved("totalScore"));
        // The values from before this improvement stay readable: the level's old best of 800 and
        // the old total of 1300.
        assertEquals(800, scores.bestScorePrev);
        assertEquals(1300, scores.totalScorePrev);

        // Zero batteries give 700, which is below the best, and bring no new batteries, so nothing
        // is written and end reports false.
        assertFalse(end(attempt(3, 10, 3, 10, 0)));
        assertEquals("900:3-3", LevelTest.saved("w_0_l_3"));
        assertEquals(Integer.valueOf(5), LevelTest.saved("totalBatteries"));
    }

    @Test
    public void twentyBatteriesUnlockWorldOne() {
        LevelTest.fresh();
        for (int level = 0; level < 6; level++) {
            // Six levels with all three batteries each make 18, still short of the 20 that enables
            // the second world.
            end(attempt(level, 10, 3, 10, 3));
        }
        assertEquals(Integer.valueOf(18), LevelTest.saved("totalBatteries"));
        assertFalse(DataManager.episode2Enable);
        end(attempt(6, 10, 3, 10, 2));
        assertEquals(Boolean.TRUE, LevelTest.saved("episode2Enable"));
        // A new DataManager reloads from the store, which shows the flag was persisted and not
        // only set in memory.
        new DataManager();
        assertTrue(DataManager.episode2Enable);
        assertEquals(1, DataManager.achievements[Achievements.BATTERY_GET_20]);
        WorldSelectorScreen selector = WorldSelectorScreen.getInstance();
        assertEquals(Emulator.pixel(null, ImagesResources.worldSelectorButtonsImages[2][2], 5, 5),
                Emulator.pixel(selector, null, Constants.WORLD_SELECTOR_COORDS[5][0] + 5, Constants.WORLD_SELECTOR_COORDS[5][1] + 5));
    }
}
