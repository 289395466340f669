/*
 * Shows a help dialog drawn over the screen that opened it, with a row of illustration images, a
 * title and a scrollable body for the current page, and previous, next and cancel buttons. In
 * tutorial mode the arrows cycle through nine pages with wrap-around. Otherwise only the requested
 * page is shown and DataManager.showHelpDialog is called with it. Cancel and the close action
 * return to the previous screen, and they set GameScreen.gameStatus back to 0 when that screen is
 * the game so its timer repaints again. One instance is kept and reinitialized for later requests.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.components.CustomTextBox;
import com.zaldaren.braincube2.components.Help;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.CustomButton;
import com.zaldaren.braincube2.engine.CustomManager;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.engine.UiScreen;
import com.zaldaren.braincube2.utils.Utils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class HelpScreen extends UiScreen {

    CustomManager manager;
    private CustomButton nextButton;
    private CustomButton previousButton;
    private CustomButton cancelButton;
    private CustomTextBox titleLabel;
    private CustomTextBox bodyLabel;
    private int curPage;
    public boolean tutorialMode;
    private int totalWidth;
    private int startX;
    private int width;
    private Font titleFont;
    private Font bodyFont;
    private Font buttonFont;
    private long initTime = System.currentTimeMillis();
    private UiScreen prevScreen;
    private static HelpScreen instance;

    private HelpScreen(UiScreen prevScreen, final int page, boolean isTutorial) {
        this.prevScreen = prevScreen;
        ImagesResources.initCommonPupupButtons();
        curPage = page;
        tutorialMode = isTutorial;

        ImagesResources.initHelpImages(24);

        titleFont = Utils.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Constants.HELP_TITLE_FONT_SIZE);
        titleLabel = new CustomTextBox(640, 50, titleFont, 1);
        titleLabel.setText(Help.titleText[page]);
        titleLabel.setFontColor(0xFFD300);

        bodyLabel = new CustomTextBox(Constants.DIALOG_BODY_WIDTH, Constants.DIALOG_BODY_HEIGHT, Utils.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL),
                1);
        bodyLabel.setText(Help.helpText[page]);
        bodyLabel.setFontColor(0xffffff);

        nextButton = new CustomButton(ImagesResources.commonPopupButtons[3][0], ImagesResources.commonPopupButtons[3][1], null) {
            protected void touchAction() {
                SoundSystem.playButtonSound();
                // Pages wrap: going forward from 8 returns to 0, and the previous button wraps
                // from 0 to 8; the body scroll resets and the image positions are recomputed for
                // the new page.
                curPage++;
                if (curPage >= 9) curPage = 0;
                titleLabel.setText(Help.titleText[curPage]);
                bodyLabel.setText(Help.helpText[curPage]);
                bodyLabel.setVerticalScroll(0);
                setTotalWidth();
                repaint();
            }
        };

        previousButton = new CustomButton(ImagesResources.commonPopupButtons[4][0], ImagesResources.commonPopupButtons[4][1], null) {
            protected void touchAction() {
                SoundSystem.playButtonSound();
                curPage--;
                if (curPage < 0) curPage = 8;
                titleLabel.setText(Help.titleText[curPage]);
                bodyLabel.setText(Help.helpText[curPage]);
                bodyLabel.setVerticalScroll(0);
                setTotalWidth();
                repaint();
            }
        };

        // Outside tutorial mode only the requested page can be reached.
        if (!tutorialMode) {
            nextButton.setVisible(false);
            previousButton.setVisible(false);
        }

        cancelButton = new CustomButton(ImagesResources.commonPopupButtons[2][0], ImagesResources.commonPopupButtons[2][1], null) {
            protected void touchAction() {
                SoundSystem.playButtonSound();
                // The game status is reset before switching back so the game timer repaints and
                // counts time again.
                if (HelpScreen.this.prevScreen instanceof GameScreen) GameScreen.gameStatus = 0;
                Application.setScreen(HelpScreen.this.prevScreen);
            }
        };

        manager = new CustomManager() {
            public void onPaint(Graphics g) {
                // A shadow image is centered on the screen over the previous screen's drawing,
                // then the page images are laid in a row from startX, then the labels and buttons
                // are drawn.
                ImagesResources.shadowImage.draw(g, (Constants.SCREEN_WIDTH - ImagesResources.shadowImage.getWidth()) / 2,
                        (Constants.SCREEN_HEIGHT - ImagesResources.shadowImage.getHeight()) / 2);
                for (int i = 0; i < Help.imageMatrix[curPage].length; i++) {
                    ImagesResources.helpImages[Help.imageMatrix[curPage][i]].draw(g, startX + i *
                            ImagesResources.helpImages[Help.imageMatrix[curPage][i]].getWidth(), Constants.HELP_IMAGE_Y);
                }
                super.onPaint(g);
            }
        };

        manager.add(titleLabel, (Constants.SCREEN_WIDTH - titleLabel.getWidth()) / 2, Constants.HELP_POPUP_TITLE_Y);
        manager.add(bodyLabel, (Constants.SCREEN_WIDTH - bodyLabel.getWidth()) / 2, Constants.HELP_POPUP_BODY_Y);
        manager.add(nextButton, Constants.HELP_NEXT_X, Constants.HELP_PREVIOUS_Y);
        manager.add(previousButton, Constants.HELP_PREVIOUS_X, Constants.HELP_PREVIOUS_Y);
        manager.add(cancelButton, Constants.HELP_CANCEL_X, Constants.HELP_PREVIOUS_Y);

        setTotalWidth();

        if (!tutorialMode) {
            DataManager.showHelpDialog(curPage);
        }
    }

    public void onPaint(Graphics g) {
        // The previous screen is painted first so the dialog appears over it.
        if (prevScreen != null) prevScreen.onPaint(g);
        manager.onPaint(g);
    }

    public void touchEvent(int touchEventType, int eventX, int eventY) {
        manager.touchEvent(touchEventType, eventX, eventY);
    }

    public void onIdle() {
        bodyLabel.onIdle();
        super.onIdle();
    }

    private void setTotalWidth() {
        // The width comes from the page's first image, so all images on a page are treated as
        // equally wide; for example, three 100-wide images on a 640-wide screen give totalWidth
        // 300 and startX 170.
        totalWidth = Help.imageMatrix[curPage].length * ImagesResources.helpImages[Help.imageMatrix[curPage][0]].getWidth();
        startX = (Constants.SCREEN_WIDTH - totalWidth) / 2;
    }

    public boolean onClose() {
        if (prevScreen instanceof GameScreen) {
            GameScreen.gameStatus = 0;
        }
        Application.setScreen(prevScreen);
        return true;
    }

    /**
     * The first call builds the dialog; later calls reuse its labels and buttons and only reset
     * the page, the mode and the screen to return to.
     */
    public static HelpScreen getInstance(UiScreen prevScreen, int page, boolean isTutorial) {
        if (instance == null) {
            instance = new HelpScreen(prevScreen, page, isTutorial);
        } else {
            instance.reinitialize(prevScreen, page, isTutorial);
        }
        return instance;
    }

    private void reinitialize(UiScreen prevScreen, int page, boolean isTutorial) {
        this.prevScreen = prevScreen;
        curPage = page;
        tutorialMode = isTutorial;
        ImagesResources.initHelpImages(24);
        titleLabel.setText(Help.titleText[page]);
        bodyLabel.setText(Help.helpText[page]);
        bodyLabel.setVerticalScroll(0);
        // Both visibility states are set because the shared instance may last have been shown in
        // the other mode.
        if (tutorialMode) {
            nextButton.setVisible(true);
            previousButton.setVisible(true);
        } else {
            nextButton.setVisible(false);
            previousButton.setVisible(false);
        }

        setTotalWidth();

        if (!tutorialMode) {
            DataManager.showHelpDialog(curPage);
        }
    }

}
