/*
 * Exercises menus, lists, buttons and levels in the game that Emulator.start runs. It calls the
 * screens' and components' touchEvent, onPaint and moveCube directly, and reads their private
 * fields through Emulator.field. All tests share one running Application, its screen singletons
 * and its static state, so a test that needs a screen sets it first and the level tests close
 * their game screen at the end. What the game reaches over time, such as a glide stopping, the end
 * popup or the end of the pause animation, is awaited with Emulator.waitFor's ten-second poll.
 */
package com.zaldaren.braincube2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaldaren.braincube2.cells.SwitchCell;
import com.zaldaren.braincube2.component.CustomButtonText;
import com.zaldaren.braincube2.component.CustomIntButton;
import com.zaldaren.braincube2.component.CustomItemBox;
import com.zaldaren.braincube2.component.Field;
import com.zaldaren.braincube2.component.LevelButtonsBox;
import com.zaldaren.braincube2.components.AchievementItem;
import com.zaldaren.braincube2.components.CustomButtonField;
import com.zaldaren.braincube2.components.CustomLabelField;
import com.zaldaren.braincube2.components.ImagesResources;
import com.zaldaren.braincube2.components.LevelSelectorButton;
import com.zaldaren.braincube2.components.NormalCube;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.CustomManager;
import com.zaldaren.braincube2.engine.UiScreen;
import com.zaldaren.braincube2.screens.AchievementsScreen;
import com.zaldaren.braincube2.screens.EndGameScreen;
import com.zaldaren.braincube2.screens.GameScreen;
import com.zaldaren.braincube2.screens.HelpScreen;
import com.zaldaren.braincube2.screens.LevelSelectorScreen;
import com.zaldaren.braincube2.screens.MagnetoGameScreen;
import com.zaldaren.braincube2.screens.MenuScreen;
import com.zaldaren.braincube2.screens.NormalGameScreen;
import com.zaldaren.braincube2.screens.PauseScreen;
import com.zaldaren.braincube2.screens.RateScreen;
import com.zaldaren.braincube2.screens.TurboGameScreen;
import com.zaldaren.braincube2.screens.WorldSelectorScreen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Parts the first commit built but never joined to the running game. */
public class JoinedPartsTest {
    @BeforeClass
    public static void start() {
        // Emulator.start does nothing after its first call, so this class reuses a game another
        // test class may already have started.
        Emulator.start();
    }

    @Test
    public void worldOneButtonOpensItsLevelSelector() {
        WorldSelectorScreen selector = WorldSelectorScreen.getInstance();
        Application.setScreen(selector);
        // Emulator.tap sends press and release straight to the screen on this thread, so the
        // screen change can be asserted at once. The point is 70 pixels right of and below the
        // corner stored in WORLD_SELECTOR_COORDS[5].
        Emulator.tap(selector, Constants.WORLD_SELECTOR_COORDS[5][0] + 70, Constants.WORLD_SELECTOR_COORDS[5][1] + 70);
        assertTrue(Application.getScreen() instanceof LevelSelectorScreen);
        assertEquals(Integer.valueOf(1), Emulator.field(Application.getScreen(), "world"));
    }

    @Test
    public void levelNumbersAreDrawnWithTheLevelFont() {
        // The returned screen is discarded: the call only has to come before the button paints,
        // since the assertion reads the static LevelSelectorScreen.levelNumberFont.
        LevelSelectorScreen.getInstance(0, -1);
        Graphics g = Image.createImage(100, 100).getGraphics();
        // A different font is set first, so assertSame passes only if onPaint sets the font itself
        // rather than keeping the one it was handed.
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL));
        new LevelSelectorButton(true, 3, 0, 0).onPaint(g);
        assertSame(LevelSelectorScreen.levelNumberFont, g.getFont());
    }

    @Test
    public void labelsAndTextButtonsAreDrawnWithTheirOwnFont() {
        Font large = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
        Graphics g = Image.createImage(100, 100).getGraphics();
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        CustomLabelField label = new CustomLabelField("Quit?", 28);
        label.onPaint(g);
        // The label's private font, whatever its constructor made of 28, must be the one left on
        // the Graphics after painting.
        assertSame(Emulator.field(label, "font"), g.getFont());
        label.setFont(large);
        label.onPaint(g);
        assertSame(large, g.getFont());
        // Reset to the unrelated font, so that the check below sees the button's own font and not
        // the large font the label left behind.
        g.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        CustomButtonField button = new CustomButtonField("Back", 0, 0);
        button.setFont(large);
        button.onPaint(g);
        assertSame(large, g.getFont());
    }

    /** A drag on a list, released while moving, glides on until it stops by itself. */
    private static void assertGlideEnds(UiScreen screen, Object box, int x, int y) {
        Application.setScreen(screen);
        // Five moves of 8 pixels carry the touch 40 pixels up, and the release follows at the last
        // moved point with no pause, so the finger lifts while the content is still moving.
        screen.touchEvent(Field.TOUCH_DOWN, x, y);
        for (int i = 1; i <= 5; i++) {
            screen.touchEvent(Field.TOUCH_MOVE, x, y - 8 * i);
        }
        screen.touchEvent(Field.TOUCH_UP, x, y - 40);
        // inertion must be set the moment the finger lifts; the wait below then needs it back to
        // false within ten seconds, or waitFor throws AssertionError.
        assertEquals(Boolean.TRUE, Emulator.field(box, "inertion"));
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Boolean.FALSE.equals(Emulator.field(box, "inertion"));
            }
        });
    }

    @Test
    public void listsGlideOnAfterADrag() {
        AchievementsScreen achievements = AchievementsScreen.getInstance();
        // On the achievements screen the glide belongs to its private verticalManger, and the
        // press lands 20 and 200 pixels inside the corner stored in achievementsScreen[1].
        assertGlideEnds(achievements, Emulator.field(achievements, "verticalManger"),
                Constants.achievementsScreen[1][0] + 20, Constants.achievementsScreen[1][1] + 200);
        HelpScreen help = HelpScreen.getInstance(MenuScreen.getInstance(false), 0, true);
        Object body = Emulator.field(help, "bodyLabel");
        // The help and rate screens glide their bodyLabel. The press is at x 320, the middle of
        // the 640-pixel-wide device the emulator starts, and 100 pixels below the label's top.
        assertGlideEnds(help, body, 320, ((Integer) Emulator.field(body, "top")).intValue() + 100);
        RateScreen rate = RateScreen.getInstance(MenuScreen.getInstance(false));
        body = Emulator.field(rate, "bodyLabel");
        assertGlideEnds(rate, body, 320, ((Integer) Emulator.field(body, "top")).intValue() + 100);
    }

    /** Drags a box's content 100 pixels up from its top left corner; returns its scroll position. */
    private static int dragUp(Field box) {
        // A press at (10, 10) moved to (10, -90) is a drag of 100 pixels upward, released where
        // the move ended.
        box.touchEvent(Field.TOUCH_DOWN, 10, 10);
        box.touchEvent(Field.TOUCH_MOVE, 10, -90);
        box.touchEvent(Field.TOUCH_UP, 10, -90);
        return ((Integer) Emulator.field(box, "scrollPosition")).intValue();
    }

    @Test
    public void boxesScrollAsFarAsTheirContent() {
        // Only the call matters: the items below are built after it, and the screen it returns is
        // not kept.
        AchievementsScreen.getInstance();
        CustomItemBox list = new CustomItemBox(200, 240);
        list.add(new AchievementItem(0, 0, null, null));
        // One item does not fill the 240-pixel-high box, so the 100-pixel drag must leave
        // scrollPosition at 0.
        assertEquals(0, dragUp(list));
        LevelButtonsBox grid = new LevelButtonsBox(300, 60, 3);
        for (int i = 0; i < 4; i++) {
            grid.add(new AchievementItem(0, 0, null, null));
        }
        // Four items at three per row make two rows. Counting each row as 55 + 5 pixels gives 120
        // pixels of content against a 60-pixel box, so the 100-pixel drag must stop at 60.
        assertEquals(2 * (55 + 5) - 60, dragUp(grid));
    }

    @Test
    public void textNumberAndGridButtonsActOnATapOnly() {
        AchievementsScreen.getInstance();
        // A one-element array lets the anonymous touchAction overrides count taps into a local
        // that the test reads.
        final int[] taps = new int[1];
        CustomManager manager = new CustomManager();
        manager.add(new CustomButtonText("OK", 0xFFFFFF, 0, Font.SIZE_SMALL) {
            protected void touchAction() {
                taps[0]++;
            }
        }, 100, 100);
        CustomIntButton number = new CustomIntButton(ImagesResources.backButtonInactive, ImagesResources.backButtonActive, 3,
                ImagesResources.achievementImages) {
            protected void touchAction() {
                taps[0]++;
            }
        };
        manager.add(number, 300, 100);
        manager.touchEvent(Field.TOUCH_DOWN, 100, 100);
        manager.touchEvent(Field.TOUCH_UP, 100, 100);
        manager.touchEvent(Field.TOUCH_DOWN, 310, 110);
        // Between press and release, the number button's private status must read 1, the value the
        // press leaves.
        assertEquals(Integer.valueOf(1), Emulator.field(number, "status"));
        manager.touchEvent(Field.TOUCH_UP, 310, 110);
        // Each tap calls its button's action once, so the two taps give exactly 2.
        assertEquals(2, taps[0]);

        LevelButtonsBox grid = new LevelButtonsBox(300, 100, 3);
        grid.add(new CustomIntButton(ImagesResources.backButtonInactive, null, 1, ImagesResources.achievementImages) {
            protected void touchAction() {
                taps[0]++;
            }
        });
        // The grid is painted once before it is touched, as the canvas would do; the tap at (10,
        // 10) must then raise the count to 3.
        grid.onPaint(Image.createImage(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT).getGraphics());
        grid.touchEvent(Field.TOUCH_DOWN, 10, 10);
        grid.touchEvent(Field.TOUCH_UP, 10, 10);
        assertEquals(3, taps[0]);
    }

    /** Swipes moves (U, R, D, L) on a level's screen, painting it as the canvas does between them. */
    private static Graphics play(GameScreen screen, String moves) {
        // One off-screen Graphics is reused for every paint during the moves and is returned to
        // the caller.
        Graphics g = Image.createImage(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT).getGraphics();
        NormalCube cube = (NormalCube) screen.cubes.getActiveCube();
        for (int m = 0; m < moves.length(); m++) {
            // Each move is sent only after LevelsTest.settle returns, given painting the screen
            // into g as its action. One more settle follows the last move.
            LevelsTest.settle(() -> screen.onPaint(g), cube, "move " + m);
            // "URDL".indexOf turns U, R, D and L into the directions 0 to 3 that moveCube takes;
            // any other letter would pass -1.
            screen.moveCube("URDL".indexOf(moves.charAt(m)));
        }
        LevelsTest.settle(() -> screen.onPaint(g), cube, "after the moves");
        return g;
    }

    @Test
    public void turboLevelShowsItsBoardAndCanBeFinished() {
        TurboGameScreen turbo = TurboGameScreen.getInstance(1, 24);
        Image frame = Image.createImage(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
        turbo.onPaint(frame.getGraphics());
        int[] pixels = new int[Constants.SCREEN_WIDTH * Constants.SCREEN_HEIGHT];
        frame.getRGB(pixels, 0, Constants.SCREEN_WIDTH, 0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
        // The top-left colour of the level's bg bitmap, drawn alone, is taken as the background.
        // shown counts the frame pixels equal to it, and they must cover over half the screen.
        int background = Emulator.pixel(null, turbo.bg, 0, 0), shown = 0;
        for (int i = 0; i < pixels.length; i++) {
            shown += pixels[i] == background ? 1 : 0;
        }
        assertTrue(shown > pixels.length / 2);
        play(turbo, "LLU");
        // This last upward move gets no settle, so the wait below repaints the frame on each poll
        // until the game switches to EndGameScreen.
        turbo.moveCube(0);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                turbo.onPaint(frame.getGraphics());
                return Application.getScreen() instanceof EndGameScreen;
            }
        });
        turbo.closeScreen();
    }

    @Test
    public void aUsedTemporaryBridgeSwitchStaysReadyOnLaterMoves() {
        NormalGameScreen game = NormalGameScreen.getInstance(0, 19);
        // The switch object is taken from board cell [3][0] before any move, and its state is read
        // from that same object after each play.
        SwitchCell bridgeSwitch = (SwitchCell) game.board.cells[3][0];
        play(game, "RRDD");
        // After RRDD the switch reads 4, and the further move L must leave it at 4.
        assertEquals(4, bridgeSwitch.state);
        play(game, "L");
        assertEquals(4, bridgeSwitch.state);
        game.closeScreen();
    }

    @Test
    public void pausePopupOpensOnBothBossLevels() {
        for (int world = 0; world < 2; world++) {
            // World 0 level 24 opens a MagnetoGameScreen and world 1 level 24 a TurboGameScreen.
            GameScreen boss = world == 0 ? MagnetoGameScreen.getInstance(0, 24) : TurboGameScreen.getInstance(1, 24);
            Application.setScreen(boss);
            // The tap is 10 pixels inside the corner stored in GAME_SCREEN_COORDS[4]. The cast
            // below throws ClassCastException unless that tap opened a PauseScreen.
            Emulator.tap(boss, Constants.GAME_SCREEN_COORDS[4][0] + 10, Constants.GAME_SCREEN_COORDS[4][1] + 10);
            PauseScreen pause = (PauseScreen) Application.getScreen();
            Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return Boolean.FALSE.equals(Emulator.field(pause, "isAnimationInProgress"));
                }
            });
            // The popup is painted only once its animation flag has cleared; a paint that throws
            // fails the test.
            pause.onPaint(Image.createImage(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT).getGraphics());
            boss.closeScreen();
            // Closes the boss level and puts the menu back, so the second pass of the loop does
            // not start from the pause popup.
            Application.setScreen(MenuScreen.getInstance(false));
        }
    }
}
