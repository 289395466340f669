/*
 * Shows a links screen with three buttons that open external web pages (a Facebook page, a store
 * rating page and a Twitter page) through the MIDlet platformRequest call, plus a back button that
 * switches to the screen passed in. One shared instance is created on the first request. Later
 * requests only change the target screen and reload the button images. Painting and touches both
 * go to a CustomManager that holds the buttons at their configured positions.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.CustomButton;
import com.zaldaren.braincube2.engine.CustomManager;
import com.zaldaren.braincube2.engine.UiScreen;

import javax.microedition.lcdui.Graphics;

public class FacebookTwitterScreen extends UiScreen {
    /**
     * Screen shown when the back button is pressed; getInstance replaces it on every call after
     * the first.
     */
    private UiScreen nextScreen;
    private CustomManager layoutManager;
    private CustomButton twitterButton;
    private CustomButton facebookButton;
    private CustomButton rateButton;
    /**
     * Single shared instance; the first getInstance call builds it and later calls reuse it.
     */
    private static FacebookTwitterScreen instance;

    private FacebookTwitterScreen(UiScreen nextScreen) {
        this.nextScreen = nextScreen;
        ImagesResources.initFBTwitterButtons();

        facebookButton = new CustomButton(ImagesResources.fbTwitterButtons[0][0], ImagesResources.fbTwitterButtons[0][1], null, null) {
            public void touchAction() {
                SoundSystem.playButtonSound();
                // platformRequest can throw if the device cannot handle the request; any exception
                // is dropped, so a failed press only plays its sound.
                try {
                    Application.getInstance().platformRequest("http://www.facebook.com/pages/Sample-Studio-Page/000000000000000");
                }
                catch (Exception e) {
                }
            }
        };

        rateButton = new CustomButton(ImagesResources.fbTwitterButtons[1][0], ImagesResources.fbTwitterButtons[1][1], null, null) {
            public void touchAction() {
                SoundSystem.playButtonSound();
                try {
                    Application.getInstance().platformRequest("http://store.ovi.com/content/YOUR_APP_ID");
                }
                catch (Exception e) {
                }
            }
        };

        // The rating button is still added to the layout below but starts disabled.
        rateButton.setEnabled(false);

        twitterButton = new CustomButton(ImagesResources.fbTwitterButtons[2][0], ImagesResources.fbTwitterButtons[2][1], null, null) {
            public void touchAction() {
                SoundSystem.playButtonSound();
                try {
                    Application.getInstance().platformRequest("http://twitter.com/samplestudio");
                }
                catch (Exception e) {
                }
            }
        };

        layoutManager = new CustomManager() {
            public void onPaint(Graphics g) {
                // The full-screen background goes first, then the panel image shifted 80 to the
                // right, and only then the buttons through super, so the buttons stay on top.
                ImagesResources.worldLevelSelectorBackground.draw(g, 0, 0);
                ImagesResources.fbTwitterBackground.draw(g, 80, 0);
                super.onPaint(g);
            }
        };

        layoutManager.add(facebookButton, Constants.fbTwitterButtonsCoords[0][0], Constants.fbTwitterButtonsCoords[0][1]);
        layoutManager.add(rateButton, Constants.fbTwitterButtonsCoords[1][0], Constants.fbTwitterButtonsCoords[1][1]);
        layoutManager.add(twitterButton, Constants.fbTwitterButtonsCoords[2][0], Constants.fbTwitterButtonsCoords[2][1]);

        CustomButton backButton = new CustomButton(ImagesResources.backButtonInactive, ImagesResources.backButtonActive, null) {
            protected void touchAction() {
                SoundSystem.playButtonSound();
                // The field is read through the outer instance at press time, so the back button
                // uses the target set by the latest getInstance call, not the one given to the
                // constructor.
                Application.setScreen(FacebookTwitterScreen.this.nextScreen);
            }
        };
        layoutManager.add(backButton, Constants.BUTTON_BACK_X, Constants.BUTTON_BACK_Y);
    }

    public void closeScreen() {

    }

    public void touchEvent(int touchEventType, int eventX, int eventY) {
        layoutManager.touchEvent(touchEventType, eventX, eventY);
    }

    public void onPaint(Graphics g) {
        super.onPaint(g);
        layoutManager.onPaint(g);
    }

    /**
     * The first call builds the screen; later calls keep the existing buttons and only change the
     * back target and reload the button images.
     */
    public static FacebookTwitterScreen getInstance(UiScreen nextScreen) {
        if (instance == null) {
            instance = new FacebookTwitterScreen(nextScreen);
        } else {
            instance.reinitialize(nextScreen);
        }
        return instance;
    }

    private void reinitialize(UiScreen nextScreen) {
        this.nextScreen = nextScreen;
        ImagesResources.initFBTwitterButtons();
    }

}
