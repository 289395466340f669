package com.zaldaren.braincube2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.screens.AboutScreen;
import com.zaldaren.braincube2.screens.MenuScreen;
import com.zaldaren.braincube2.screens.RateScreen;
import com.zaldaren.braincube2.screens.SplashScreen;

import org.junit.Test;

/** Launches, the rate prompt and rating; one test, as each step needs the launches before it. */
public class LaunchTest {
    private static void launch(final Class screen) {
        Application.setScreen(new SplashScreen());
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return screen.isInstance(Application.getScreen());
            }
        });
    }

    @Test
    public void rateScreenFromTheSecondLaunchUntilRatedAfterFortySecondsAway() {
        Emulator.start();
        // the second launch reads the count the first one stored
        launch(RateScreen.class);
        RateScreen rate = (RateScreen) Application.getScreen();
        Emulator.tap(rate, 410, 270);
        assertSame(MenuScreen.getInstance(false), Application.getScreen());

        launch(RateScreen.class);
        Emulator.tap(rate, 180, 270);
        assertTrue(Application.isRating);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Emulator.requests.size() == 1;
            }
        });
        assertEquals("http://store.ovi.com/content/278051", Emulator.requests.get(0));
        // back after a moment: not rated
        Emulator.toBackground(true);
        Emulator.toBackground(false);
        assertFalse(Application.isRating);
        assertFalse(DataManager.isRated);

        Emulator.tap(rate, 180, 270);
        Emulator.toBackground(true);
        long away = ((Long) Emulator.field(Application.getInstance(), "deactTime")).longValue();
        Emulator.setField(Application.class, "deactTime", Long.valueOf(away - 41000));
        Emulator.toBackground(false);
        assertTrue(DataManager.isRated);
        // the prompt returns to the screen it was given
        Application.setScreen(RateScreen.getInstance(AboutScreen.getInstance()));
        Emulator.tap(rate, 410, 270);
        assertSame(AboutScreen.getInstance(), Application.getScreen());

        // rated is stored: the next launch opens the menu
        launch(MenuScreen.class);
        assertTrue(DataManager.isRated);
    }
}
