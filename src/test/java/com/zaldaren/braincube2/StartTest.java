/*
 * Starts the emulator and expects MenuScreen to be current afterwards, with ImagesResources
 * already holding nine menu button entries and a background 640 pixels wide.
 */
package com.zaldaren.braincube2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.screens.MenuScreen;

import org.junit.Test;

public class StartTest {
    @Test
    public void splashLeadsToMainMenuBuiltFromTheLoadedImages() {
        Emulator.start();
        assertTrue(Application.getScreen() instanceof MenuScreen);
        assertEquals(9, ImagesResources.menuScreenButtons.length);
        assertEquals(640, ImagesResources.menuScreenBackground.getWidth());
    }
}
