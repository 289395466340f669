/*
 * Drives the main menu through emulated taps 10 pixels inside each button and checks the results
 * in three places. These are the DataManager flags, images read back by pixel after the settings
 * are saved and reloaded, and the addresses collected in Emulator.requests. showMenu runs before
 * each test. It waits until the menu sets isPlayAllowed and then empties the request list, so each
 * test counts only the requests it causes. Other tests cover the lifecycle: suspend and resume,
 * restoring a minimised window, and a hide and show in quick succession.
 */
package com.zaldaren.braincube2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldaren.braincube2.audio.Sound;
import com.zaldaren.braincube2.audio.SoundManager;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.components.AchievementItem;
import com.zaldaren.braincube2.components.Achievements;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.engine.MainCanvas;
import com.zaldaren.braincube2.screens.AboutScreen;
import com.zaldaren.braincube2.screens.AchievementsScreen;
import com.zaldaren.braincube2.screens.HelpScreen;
import com.zaldaren.braincube2.screens.MenuScreen;

import java.util.Arrays;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The main menu's buttons, from a menu that is shown and armed. */
public class MenuTest {
    /** Background music as SoundSystem drives it; the host gives its Sound no player. */
    static class Music extends Sound {
        /**
         * Set and cleared only by the two overrides below, so the test can see what SoundSystem
         * asked the music to do.
         */
        boolean playing;

        Music() {
            super(new SoundManager(), "/sounds/none.mp3");
        }

        /**
         * Records the request instead of playing, because the host gives this Sound no player.
         */
        public void playInLoop() {
            playing = true;
        }

        public void stop() {
            playing = false;
        }
    }

    private MenuScreen menu;

    @Before
    public void showMenu() {
        Emulator.start();
        menu = MenuScreen.getInstance(false);
        Application.setScreen(menu);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return menu.isPlayAllowed;
            }
        });
        Emulator.requests.clear();
    }

    private void tapMenu(int button) {
        Emulator.tap(menu, Constants.MENU_BUTTONS_COORDS[button][0] + 10, Constants.MENU_BUTTONS_COORDS[button][1] + 10);
    }

    /** The menu's button shows image off of its row, as the saved setting has it after a reload. */
    private void assertButtonAfterRestart(int button, int off) {
        // The flags are saved, DataManager is rebuilt from the store and a new menu is fetched.
        // The comparison therefore shows the stored setting, not the in-memory flag. In the tests
        // below index 0 is the off image and 2 is the on image.
        DataManager.saveSettings();
        new DataManager();
        menu = MenuScreen.getInstance(false);
        assertEquals(Emulator.pixel(null, ImagesResources.menuScreenButtons[button][off], 5, 5),
                Emulator.pixel(menu, null, Constants.MENU_BUTTONS_COORDS[button][0] + 5, Constants.MENU_BUTTONS_COORDS[button][1] + 5));
    }

    private static void waitForRequests(final int count) {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // Waits for an exact count, so a tap that opened one address too many never lets
                // the wait end.
                return Emulator.requests.size() == count;
            }
        });
    }

    @Test
    public void soundEffectsToggleIsStoredAndShown() {
        // Button 1 toggles sound effects, and the first tap turns them off.
        tapMenu(1);
        assertFalse(DataManager.isSoundEffectsEnabled);
        assertButtonAfterRestart(1, 0);
        assertFalse(DataManager.isSoundEffectsEnabled);
        tapMenu(1);
        // its click, a sound with no player here, does not hold the gate every effect waits on
        assertFalse(SoundSystem.isPlayerActive);
        assertButtonAfterRestart(1, 2);
        assertTrue(DataManager.isSoundEffectsEnabled);
    }

    @Test
    public void musicToggleStopsAndStartsTheMusicAndIsStored() {
        Music music = new Music();
        // The private static music player is swapped for the recording stub, so the toggle's stop
        // and start calls can be observed.
        Emulator.setField(SoundSystem.class, "backgroundSoundPlayer", music);
        tapMenu(2);
        assertFalse(music.playing);
        assertButtonAfterRestart(2, 0);
        assertFalse(DataManager.isSoundMusicEnabled);
        tapMenu(2);
        assertTrue(music.playing);
        assertButtonAfterRestart(2, 2);
        assertTrue(DataManager.isSoundMusicEnabled);
        // suspended and resumed on the menu
        Emulator.toBackground(true);
        assertFalse(music.playing);
        Emulator.toBackground(false);
        assertTrue(music.playing);
    }

    /**
     * The timeout fails the test if invokeAndWait below never hands control back.
     */
    @Test(timeout = 10000)
    public void restoringTheMinimisedWindowGoesOnWhereTheGameWas() throws Exception {
        tapMenu(4);
        // The queue object is kept so that it can be shown to be the same one after the pause and
        // start.
        Object queue = Application.queue;
        // what MicroEmulator's window does when minimised and restored
        MIDletBridge.getMIDletAccess(Application.getInstance()).pauseApp();
        MIDletBridge.getMIDletAccess(Application.getInstance()).startApp();
        assertTrue(Application.getScreen() instanceof AboutScreen);
        assertTrue(Application.queue == queue);
        // the queue runs a task and hands control back to the one waiting for it
        final boolean[] ran = new boolean[1];
        // invokeAndWait returns only after the task has run on the queue, so the flag is already
        // set when the next line checks it.
        Application.invokeAndWait(new Application.XRunnable() {
            public void run() {
                ran[0] = true;
            }
        });
        assertTrue(ran[0]);
    }

    @Test
    public void hiddenAndShownAtOnceTheGameKeepsOneLoop() {
        // what hideNotify and showNotify end in, while the loop sleeps in the menu's onIdle
        Application.canvas.stop();
        Application.canvas.start();
        // Looks through every thread's stack for a frame inside MainCanvas.run. The condition
        // holds only when exactly one loop is running, not two and not none.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                int loops = 0;
                for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                    for (StackTraceElement frame : stack) {
                        if (frame.getClassName().equals(MainCanvas.class.getName()) && frame.getMethodName().equals("run")) {
                            loops++;
                        }
                    }
                }
                return loops == 1;
            }
        });
    }

    @Test
    public void helpPagesWrapBothWaysAndCloseToTheMenu() {
        tapMenu(3);
        HelpScreen help = (HelpScreen) Application.getScreen();
        assertTrue(help.tutorialMode);
        // Pages are recorded before each of ten taps on next. Nine pages, 0 to 8, therefore show
        // as 0 to 8 followed by a wrap back to 0.
        int[] pages = new int[10];
        for (int i = 0; i < 10; i++) {
            pages[i] = ((Integer) Emulator.field(help, "curPage")).intValue();
            Emulator.tap(help, Constants.HELP_NEXT_X + 10, Constants.HELP_PREVIOUS_Y + 10);
        }
        assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 8, 0]", Arrays.toString(pages));
        // After the tenth tap the page is 1. Going back twice gives 1 to 0, then 0 wraps to 8.
        Emulator.tap(help, Constants.HELP_PREVIOUS_X + 10, Constants.HELP_PREVIOUS_Y + 10);
        Emulator.tap(help, Constants.HELP_PREVIOUS_X + 10, Constants.HELP_PREVIOUS_Y + 10);
        assertEquals(Integer.valueOf(8), Emulator.field(help, "curPage"));
        // lines are spaced by the height of the font they are drawn in
        for (String label : new String[] {"titleLabel", "bodyLabel"}) {
            Object box = Emulator.field(help, label);
            assertEquals(Integer.valueOf(((Font) Emulator.field(box, "font")).getHeight()), Emulator.field(box, "fontHeight"));
        }
        Emulator.tap(help, Constants.HELP_CANCEL_X + 10, Constants.HELP_PREVIOUS_Y + 10);
        assertTrue(Application.getScreen() == menu);
    }

    @Test
    public void aboutLinksOpenTheirAddressesAndBackReturnsToTheMenu() {
        tapMenu(4);
        AboutScreen about = (AboutScreen) Application.getScreen();
        // the rate link (3) is disabled
        for (int link : new int[] {0, 2, 3, 4, 5, 6}) {
            Emulator.tap(about, Constants.aboutButtonCoords[link][0] + 10, Constants.aboutButtonCoords[link][1] + 10);
            // Link 0 gives count 1, link 2 gives 2 and link 3 leaves it at 2. Links 4 to 6 then
            // give 3, 4 and 5, which is how the disabled link is shown to add nothing.
            waitForRequests(link < 3 ? link / 2 + 1 : link - 1);
        }
        assertEquals(Arrays.asList("http://www.samplestudio.example", "mailto:support@samplestudio.example",
                "http://www.facebook.com/pages/SampleStudio-Applications/100000000000000?ref=ts",
                "http://twitter.com/SAMPLESTUDIO", "http://www.youtube.com/watch?v=42lovuPivCM"), Emulator.requests);
        Emulator.tap(about, Constants.BUTTON_BACK_X + 10, Constants.BUTTON_BACK_Y + 10);
        assertTrue(Application.getScreen() == menu);
    }

    @Test
    public void trailerAndSoundtrackOpenOnlyOncePlayIsArmed() {
        // These taps come before isPlayAllowed is waited for, and the final list of only two
        // requests shows that they opened nothing.
        MenuScreen.getInstance(false);
        tapMenu(5);
        tapMenu(6);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return menu.isPlayAllowed;
            }
        });
        tapMenu(5);
        waitForRequests(1);
        tapMenu(6);
        waitForRequests(2);
        assertEquals(Arrays.asList("http://www.youtube.com/watch?v=42lovuPivCM",
                "http://www.youtube.com/watch?v=BRvLfcnQFA8"), Emulator.requests);
    }

    @Test
    public void achievementsShowTheSavedStateAndBackReturnsToTheMenu() {
        tapMenu(7);
        AchievementsScreen screen = (AchievementsScreen) Application.getScreen();
        int x = Constants.achievementsScreen[1][0] + 10;
        int y = Constants.achievementsScreen[1][1] + 10;
        // The locked look is taken from the image the screen is expected to show at the row 60
        // pixels below.
        int locked = Emulator.pixel(null, ImagesResources.achievementImages[Achievements.PERFECT_LEVELS], 5, 5);
        assertEquals(locked, Emulator.pixel(screen, null, x, y + 60));
        // Back is tapped at x 10, on the button's row.
        Emulator.tap(screen, 10, Constants.BUTTON_BACK_Y + 10);
        assertTrue(Application.getScreen() == menu);

        // One achievement is unlocked and DataManager is rebuilt, so the screen is drawn from the
        // stored state.
        Achievements.makeAchivment(Achievements.TOTAL_SCORE_25000, 1);
        new DataManager();
        tapMenu(7);
        // The row at y now shows the locked image, and the row 60 pixels lower shows achievement
        // image 1.
        assertEquals(locked, Emulator.pixel(screen, null, x, y));
        assertEquals(Emulator.pixel(null, ImagesResources.achievementImages[1], 5, 5), Emulator.pixel(screen, null, x, y + 60));
        AchievementItem[] items = (AchievementItem[]) Emulator.field(screen, "buttonsStack");
        // Only item 1 has state 1; every other item stays at 0.
        for (int i = 0; i < items.length; i++) {
            assertEquals(i == 1 ? 1 : 0, items[i].state);
        }
    }
}
