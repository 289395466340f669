/*
 * Walks the navigation on the running emulator. The menu's animated play button leads to the world
 * selector, where the locked world shows a battery count, and world 0 opens a level selector whose
 * open slots follow the stored scores. Screens are switched through Application and checked by
 * painted pixels and by fields read through Emulator.field. Each opened level is closed again, so
 * the next step starts from a selector.
 */
package com.zaldaren.braincube2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.engine.AppSettings;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.engine.UiScreen;
import com.zaldaren.braincube2.screens.GameScreen;
import com.zaldaren.braincube2.screens.LevelSelectorScreen;
import com.zaldaren.braincube2.screens.LoadingScreen;
import com.zaldaren.braincube2.screens.MenuScreen;
import com.zaldaren.braincube2.screens.WorldSelectorScreen;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** From the menu's play button through the world selector to a level selector. */
public class SelectorTest {
    @BeforeClass
    public static void start() {
        Emulator.start();
    }

    private static void tapLevel(UiScreen selector, int level) {
        // Taps ten pixels inside the top-left corner of the slot's button, so the touch lands on
        // the button and not on its edge.
        Emulator.tap(selector, Constants.LEVEL_SELECTOR_COORDS[level][0] + 10, Constants.LEVEL_SELECTOR_COORDS[level][1] + 10);
    }

    /** Waits for the level to open, then closes it as leaving a level does. */
    private static void leaveTheLevel() {
        // Opening a level passes through LoadingScreen. The wait lasts until another screen has
        // replaced it, and only then is the game screen closed.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !(Application.getScreen() instanceof LoadingScreen);
            }
        });
        Application.setScreen(MenuScreen.getInstance(false));
        GameScreen.getInstance().closeScreen();
    }

    @Test
    public void playAnimatesItsButtonThenWorldZeroOpensItsLevels() {
        final MenuScreen menu = MenuScreen.getInstance(false);
        Application.setScreen(menu);
        // The tap is sent only once isPlayAllowed is set, and the timer starts after that wait, so
        // the elapsed check measures only what follows the tap.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return menu.isPlayAllowed;
            }
        });
        long tapped = System.currentTimeMillis();
        Emulator.tap(menu, Constants.MENU_BUTTONS_COORDS[0][0] + 10, Constants.MENU_BUTTONS_COORDS[0][1] + 10);
        LevelTest.waitForScreen(WorldSelectorScreen.class);
        // six frames 100 ms apart, then half a second on the last
        assertTrue(System.currentTimeMillis() - tapped >= 1000);
        // After the animation the menu's play button is left on frame index 5, the last of its six
        // frames.
        assertEquals(Emulator.pixel(null, ImagesResources.menuScreenButtons[0][5], 5, 5),
                Emulator.pixel(menu, null, Constants.MENU_BUTTONS_COORDS[0][0] + 5, Constants.MENU_BUTTONS_COORDS[0][1] + 5));
        // world 1 is still locked, so its battery count out of 20 is written under its button
        Image frame = Image.createImage(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
        Application.getScreen().onPaint(frame.getGraphics());
        // A 120 by 30 strip just below world 1's button is read, centred on it: its left edge is
        // the button's x plus half its width minus 60, and its top is the button's y plus its
        // height. Alpha is masked off, so only the RGB must equal 0xCBF6.
        int[] below = new int[120 * 30];
        int[] world1 = Constants.WORLD_SELECTOR_COORDS[5];
        int height = ImagesResources.worldSelectorButtonsImages[2][0].getHeight();
        frame.getRGB(below, 0, 120, world1[0] + ImagesResources.worldSelectorButtonsImages[2][0].getWidth() / 2 - 60, world1[1] + height, 120, 30);
        int written = 0;
        for (int i = 0; i < below.length; i++) {
            written += (below[i] & 0xFFFFFF) == 0xCBF6 ? 1 : 0;
        }
        assertTrue(written > 0);

        // Slot 4 of the world selector is world 0's button, and the level selector it opens
        // records that world in its world field.
        Emulator.tap((UiScreen) Application.getScreen(), Constants.WORLD_SELECTOR_COORDS[4][0] + 10, Constants.WORLD_SELECTOR_COORDS[4][1] + 10);
        assertTrue(Application.getScreen() instanceof LevelSelectorScreen);
        assertEquals(Integer.valueOf(0), Emulator.field(Application.getScreen(), "world"));
    }

    @Test
    public void eachScoredLevelOpensTheNextAndAllTwentyFiveOpenTheWorld() {
        // Level 0 holds 800 with one of three batteries, level 1 holds 600 with none, and 1400 is
        // stored as the total the selector shows.
        DataManager.storeLevelScore(0, 0, 800, 1, 3);
        DataManager.storeLevelScore(0, 1, 600, 0, 0);
        DataManager.storeTotalScore(1400);
        LevelSelectorScreen selector = LevelSelectorScreen.getInstance(0, -1);
        Application.setScreen(selector);
        assertEquals("1400", Emulator.field(selector, "totalScore"));
        // level 1 shows one of its three batteries
        int[] slot = Constants.LEVEL_SELECTOR_COORDS[0];
        assertEquals(Emulator.pixel(null, ImagesResources.levelSelectorButtonsImages[2][1], 2, 2),
                Emulator.pixel(selector, null, slot[0] + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[3][0] + 2, slot[1] + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[3][1] + 2));
        assertEquals(Emulator.pixel(null, ImagesResources.levelSelectorButtonsImages[2][0], 2, 2),
                Emulator.pixel(selector, null, slot[0] + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[4][0] + 2, slot[1] + Constants.LEVEL_SELECTOR_BATTARIES_COORDS[4][1] + 2));

        // With levels 0 and 1 scored, slot 3 is still locked and tapping it leaves the selector on
        // screen. Slot 2, the one after the last scored level, opens.
        tapLevel(selector, 3);
        assertSame(selector, Application.getScreen());
        tapLevel(selector, 2);
        assertTrue(Application.getScreen() instanceof LoadingScreen);
        leaveTheLevel();

        // Scoring every remaining level of world 0 completes the world. The saved indicator then
        // has a 1 in its first entry, and slot 24 opens.
        for (int level = 2; level < Constants.NUM_LEVELS; level++) {
            DataManager.storeLevelScore(0, level, 500, 0, 0);
        }
        selector = LevelSelectorScreen.getInstance(0, -1);
        Application.setScreen(selector);
        AppSettings settings = new AppSettings();
        settings.init(Constants.APP_VERSION_UNIQUE_NAME);
        assertEquals("1_0_0_", settings.getItem("levelsOpenIndicator"));
        tapLevel(selector, 24);
        assertTrue(Application.getScreen() instanceof LoadingScreen);
        leaveTheLevel();

        selector = LevelSelectorScreen.getInstance(0, -1);
        Application.setScreen(selector);
        Emulator.tap(selector, Constants.BUTTON_BACK_X + 10, Constants.BUTTON_BACK_Y + 10);
        assertTrue(Application.getScreen() instanceof WorldSelectorScreen);
    }
}
