/*
 * Shows a grid of level buttons for one world, with the running total score in the top area, and
 * lets the player start an unlocked level or go back to the world selector. A single instance is
 * kept: getInstance builds it once, and later calls reload the world's scores and refresh the
 * existing buttons in place. The unlock rule is shared by the button setup and the touch handlers.
 * A level is open if it comes at or before lastOpenedLevel, or if the world's levelsOpenIndicator
 * entry is 1. While the screen is shown, a repeating task repaints it every DRAW_PERIOD. onHide
 * cancels that task, and reinitialize schedules it again.
 */
package com.zaldaren.braincube2.screens;

import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.components.CustomButtonField;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.components.LevelSelectorButton;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.CustomButton;
import com.zaldaren.braincube2.engine.CustomManager;
import com.zaldaren.braincube2.engine.DataManager;
import com.zaldaren.braincube2.engine.Screen;
import com.zaldaren.braincube2.engine.UiScreen;
import com.zaldaren.braincube2.utils.Utils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class LevelSelectorScreen extends UiScreen {

    private static final int LEVELS_NUMBER = 25;

    private Application.XRunnable animator;
    /**
     * Holds -1 whenever no repaint task is scheduled; reinitialize uses this to decide whether to
     * schedule the task again.
     */
    private int animatorID = -1;

    private static LevelSelectorScreen instance;

    CustomManager layoutManager;

    private int selectedIndex;
    private int lastOpenedLevel;
    private LevelSelectorButton[] buttonsStack;

    private CustomButton unlockLevelButton;
    private CustomButtonField backButton;

    public static Font levelNumberFont;
    public Font totalScoreLabelFont;
    public Font totalScoreFont;

    volatile boolean isRunning = false;

    private long period = Constants.DRAW_PERIOD;

    public long currentTime;
    private int totalScoreLabelX;
    private int totalScoreX;
    private String totalScore;

    private int world;

    private int[][] scores;

    private LevelSelectorScreen(int iWorld, int iSelectedIndex) {
        world = iWorld;
        ImagesResources.initLevelSelector();
        state = 1;
        scores = DataManager.loadLevelsScore(world);
        lastOpenedLevel = getLastOpenedLevel();
        levelNumberFont = Utils.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Constants.LEVEL_SELECTOR_LEVEL_FONT);
        totalScoreLabelFont = Utils.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Constants.LEVEL_SELECTOR_TOTAL_SCORE_TITLE);
        totalScoreFont = Utils.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Constants.LEVEL_SELECTOR_TOTAL_SCORE);

        // Right-aligns the label so it ends 5 pixels left of the x in entry 29. For example, if
        // that x is 200 and the label is 60 wide, the label starts at 135.
        totalScoreLabelX = Constants.LEVEL_SELECTOR_COORDS[29][0] - totalScoreLabelFont.stringWidth("Total score:") - 5;

        totalScore = String.valueOf(DataManager.getTotalScore());
        totalScoreX = Constants.LEVEL_SELECTOR_COORDS[29][0] - totalScoreFont.stringWidth(totalScore) - 5;

        // levels section
        initButtons();

        // Draws the background, the title image and the two score lines, then lets super.onPaint
        // draw the buttons on top. Entries 27 and 28 of the coordinates table give the y of the
        // two text lines.
        layoutManager = new CustomManager() {

            public void onPaint(Graphics g) {
                ImagesResources.worldLevelSelectorBackground.draw(g, 0, 0);
                ImagesResources.levelSelectorSelectLevel.draw(g, Constants.LEVEL_SELECTOR_COORDS[26][0], Constants.LEVEL_SELECTOR_COORDS[26][1]);

                g.setColor(0xcbf6);
                g.setFont(totalScoreLabelFont);
                g.drawString("Total score:", totalScoreLabelX, Constants.LEVEL_SELECTOR_COORDS[27][0], Graphics.TOP | Graphics.LEFT);
                g.setFont(totalScoreFont);
                g.drawString(totalScore, totalScoreX, Constants.LEVEL_SELECTOR_COORDS[28][0], Graphics.TOP | Graphics.LEFT);

                super.onPaint(g);
            }

            // Ignores the code it is given and moves buttons 0 to 24 back to their entries in the
            // coordinates table.
            public void execute(int code) {
                for (int i = 0; i < 25; i++) {
                    buttonsStack[i].setPosition(Constants.LEVEL_SELECTOR_COORDS[i][0], Constants.LEVEL_SELECTOR_COORDS[i][1]);
                }
            }
        };

        for (int i = 0; i < 25; i++) {
            layoutManager.add(buttonsStack[i], Constants.LEVEL_SELECTOR_COORDS[i][0], Constants.LEVEL_SELECTOR_COORDS[i][1]);
        }

        animator = new Application.XRunnable() {
            public void run() {
                Screen.repaint();
            }
        };
        // The final true makes the task repeat; the returned id is what onHide passes to
        // cancelInvokeLater.
        animatorID = Application.invokeLater(animator, period, true);

        // Declares a local that is separate from the backButton field. Only the layout manager
        // keeps this button.
        CustomButton backButton = new CustomButton(ImagesResources.backButtonInactive,
                ImagesResources.backButtonActive,
                null) {

            protected void touchAction() {
                SoundSystem.playButtonSound();
                Application.setScreen(WorldSelectorScreen.getInstance());
            }
        };
        layoutManager.add(backButton, Constants.BUTTON_BACK_X, Constants.BUTTON_BACK_Y);

        // A selected index of -1 means the caller did not choose a level, so the first open level,
        // lastOpenedLevel, is used instead.
        if (iSelectedIndex != -1) {
            selectedIndex = iSelectedIndex;
        } else {
            selectedIndex = lastOpenedLevel;
        }
    }

    /**
     * Returns the index just after the highest level whose scores[i][0] is nonzero, and also
     * stores it in the field. For example, if levels 0 to 4 have nonzero entries, the result is 5.
     * If all 25 do, the raw value 25 would fall outside the button array, so it is capped to 24
     * and DataManager.unlockLevel(world) is called. Both callers need scores to be loaded first.
     */
    private int getLastOpenedLevel() {
        lastOpenedLevel = 0;
        for (int i = 0; i < LEVELS_NUMBER; i++) {
            if (scores[i][0] != 0) {
                lastOpenedLevel = i + 1;
            }
        }
        if (lastOpenedLevel == LEVELS_NUMBER) {
            lastOpenedLevel = LEVELS_NUMBER - 1;
            DataManager.unlockLevel(world);
        }
        return lastOpenedLevel;
    }

    private void closeScreen() {

    }

    /**
     * On the first call, creates 25 buttons; on later calls, reinitializes them so the layout
     * manager keeps the same objects. A button is enabled when its index is at most
     * lastOpenedLevel or the world's indicator is 1. For example, with lastOpenedLevel 3, buttons
     * 0 to 3 are enabled and 4 to 24 are disabled.
     */
    private void initButtons() {

        if (buttonsStack == null) {
            buttonsStack = new LevelSelectorButton[25];
            for (int i = 0; i < LEVELS_NUMBER; i++) {
                final int index = i;
                if (i > lastOpenedLevel && DataManager.levelsOpenIndicator[world] != 1) {
                    buttonsStack[i] = new LevelSelectorButton(false, i, scores[i][1], scores[i][2]) {
                        public void touchAction() {
                            SoundSystem.playButtonSound();
                            // Checks again at touch time, so a disabled button only plays the
                            // sound. Once unlockLevels or the world indicator opens a level, the
                            // same button starts it without being rebuilt.
                            if ((buttonsStack[index].isLevelEnabled) || DataManager.levelsOpenIndicator[world] == 1) {
                                closeScreen();
                                if (DataManager.isSoundMusicEnabled) {
                                    SoundSystem.stopBackgroundMusic();
                                }
                                // Background music is stopped before switching to the loading
                                // screen, which then starts the chosen world and level.
                                Application.setScreen(LoadingScreen.getInstance(world, index));
                            }
                        }
                    };
                } else {
                    buttonsStack[i] = new LevelSelectorButton(true, i, scores[i][1], scores[i][2]) {
                        public void touchAction() {
                            SoundSystem.playButtonSound();
                            if ((buttonsStack[index].isLevelEnabled) || DataManager.levelsOpenIndicator[world] == 1) {
                                closeScreen();
                                if (DataManager.isSoundMusicEnabled) {
                                    SoundSystem.stopBackgroundMusic();
                                }
                                Application.setScreen(LoadingScreen.getInstance(world, index));
                            }
                        }
                    };
                }
            }
        } else {
            for (int i = 0; i < LEVELS_NUMBER; i++) {
                buttonsStack[i].reinitialize(!(i > lastOpenedLevel && DataManager.levelsOpenIndicator[world] != 1), i, scores[i][1], scores[i][2]);
            }
        }
    }

    public boolean onClose() {
        closeScreen();
        Application.setScreen(WorldSelectorScreen.getInstance());
        return true;
    }

    /**
     * Returns true at most once every 100 ms. Each accepted call resets initTime, so calls less
     * than 100 ms apart are refused.
     */
    private boolean isMoveAllowed() {
        long currTime = System.currentTimeMillis();
        if (currTime - initTime > 100) {
            initTime = currTime;
            return true;
        } else {
            return false;
        }
    }

    private long initTime = System.currentTimeMillis();

    /**
     * Enables all 25 buttons, drops the unlock button reference and repaints, so the grid shows
     * every level as open right away.
     */
    public void unlockLevels() {
        for (int i = 0; i < 25; i++) {
            buttonsStack[i].enableLevel();
        }
        if (unlockLevelButton != null) {
            unlockLevelButton = null;
        }
        repaint();
    }

    public void pause() {
        state = 0;
    }

    public void resume() {
        state = 1;

    }

    public void touchEvent(int touchEventType, int eventX, int eventY) {
        layoutManager.touchEvent(touchEventType, eventX, eventY);
    }

    public void onPaint(Graphics g) {
        super.onPaint(g);
        layoutManager.onPaint(g);
    }

    /**
     * Reuses the single instance. Its layout manager and back button are built only once, in the
     * constructor.
     */
    public static LevelSelectorScreen getInstance(int iWorld, int iSelectedIndex) {
        if (instance == null) {
            instance = new LevelSelectorScreen(iWorld, iSelectedIndex);
        } else {
            instance.reinitialize(iWorld, iSelectedIndex);
        }
        return instance;
    }

    /**
     * Repeats the constructor's setup for the new world, in the same order: lastOpenedLevel must
     * be computed from the freshly loaded scores before initButtons uses it. The repaint task is
     * scheduled only if onHide cancelled it, so the screen never runs two repaint tasks.
     */
    private void reinitialize(int iWorld, int iSelectedIndex) {
        world = iWorld;
        ImagesResources.initLevelSelector();
        state = 1;
        scores = DataManager.loadLevelsScore(world);
        lastOpenedLevel = getLastOpenedLevel();
        levelNumberFont = Utils.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Constants.LEVEL_SELECTOR_LEVEL_FONT);
        totalScoreLabelFont = Utils.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Constants.LEVEL_SELECTOR_TOTAL_SCORE_TITLE);
        totalScoreFont = Utils.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Constants.LEVEL_SELECTOR_TOTAL_SCORE);

        totalScoreLabelX = Constants.LEVEL_SELECTOR_COORDS[29][0] - totalScoreLabelFont.stringWidth("Total score:") - 5;

        totalScore = String.valueOf(DataManager.getTotalScore());
        totalScoreX = Constants.LEVEL_SELECTOR_COORDS[29][0] - totalScoreFont.stringWidth(totalScore) - 5;

        // levels section
        initButtons();

        if (iSelectedIndex != -1) {
            selectedIndex = iSelectedIndex;
        } else {
            selectedIndex = lastOpenedLevel;
        }
        if (animatorID == -1) {
            animatorID = Application.invokeLater(animator, period, true);
        }
    }

    public void onHide() {
        Application.cancelInvokeLater(animatorID);
        animatorID = -1;
    }

}
