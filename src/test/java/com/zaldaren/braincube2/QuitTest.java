package com.zaldaren.braincube2;

import static org.junit.Assert.assertEquals;

import com.zaldaren.braincube2.engine.AppSettings;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.screens.MenuScreen;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** Its own class: quitting ends the game this JVM runs. */
public class QuitTest {
    @Test
    public void exitButtonSavesTheSettingsAndEndsTheMidlet() {
        Emulator.start();
        MenuScreen menu = MenuScreen.getInstance(false);
        // a toggle is kept in memory until the settings are saved
        Emulator.tap(menu, Constants.MENU_BUTTONS_COORDS[2][0] + 10, Constants.MENU_BUTTONS_COORDS[2][1] + 10);
        Emulator.tap(menu, Constants.MENU_BUTTONS_COORDS[8][0] + 10, Constants.MENU_BUTTONS_COORDS[8][1] + 10);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() instanceof Launcher;
            }
        });
        // the task queue's thread ends with the game
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !Application.queue.isAlive();
            }
        });
        AppSettings stored = new AppSettings();
        stored.init(Constants.APP_VERSION_UNIQUE_NAME);
        assertEquals(Boolean.FALSE, stored.getItem("SoundMusicState"));
        assertEquals(Integer.valueOf(0), stored.getItem("GameSpeed"));
    }
}
