package com.zaldaren.braincube2;

import com.zaldaren.braincube2.component.Field;
import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.engine.Bitmap;
import com.zaldaren.braincube2.engine.Screen;
import com.zaldaren.braincube2.engine.UiScreen;
import com.zaldaren.braincube2.screens.MenuScreen;

import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts the game once per test run in MicroEmulator's headless host, as the README's start
 * command does with a window, and waits for conditions the game reaches on its own threads.
 */
public final class Emulator {
    public interface Condition {
        boolean holds();
    }

    private static boolean started;

    public static synchronized void start() {
        if (!started) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] {"--resizableDevice", "640", "360", "--rms", "memory",
                    "--appclassloader", "system", "com.zaldaren.braincube2.engine.Application"});
            started = true;
            waitFor(new Condition() {
                public boolean holds() {
                    return Application.getScreen() instanceof MenuScreen;
                }
            });
        }
    }

    /** Polls for up to ten seconds; throws AssertionError when the condition never holds. */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            sleep(20);
        }
    }

    /** Reads a field the game keeps private, from the object's class or one of its superclasses. */
    public static Object field(Object target, String name) {
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Sets a field the game keeps private; for a static field pass its class. */
    public static void setField(Object target, String name, Object value) {
        try {
            Class c = target instanceof Class ? (Class) target : target.getClass();
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            f.set(target instanceof Class ? null : target, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Press, then release, at (x, y): a tap. */
    public static void tap(UiScreen screen, int x, int y) {
        screen.touchEvent(Field.TOUCH_DOWN, x, y);
        screen.touchEvent(Field.TOUCH_UP, x, y);
    }

    /**
     * Addresses the game handed to platformRequest, in order. MicroEmulator opens none: it reports
     * each, on a thread of its own, as an info message "MIDlet requests that the device handle the
     * following URL: ...".
     */
    public static final List<String> requests = new Vector<String>();

    static {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                String prefix = "following URL: ";
                if (text != null && text.indexOf(prefix) >= 0) {
                    requests.add(text.substring(text.indexOf(prefix) + prefix.length()));
                }
            }
        });
    }

    /** The colour at (x, y) of what the screen paints, or of the bitmap when screen is null. */
    public static int pixel(Screen screen, Bitmap bitmap, int x, int y) {
        Image image = Image.createImage(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
        if (screen != null) {
            screen.onPaint(image.getGraphics());
        } else {
            bitmap.draw(image.getGraphics(), 0, 0);
        }
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    /**
     * Brings another displayable to the front, as a phone does for a call or a browser, so the
     * game's canvas gets hideNotify; with false, brings the canvas back (showNotify).
     */
    public static void toBackground(final boolean away) {
        Display.getDisplay(Application.getInstance()).setCurrent(away ? new Canvas() {
            protected void paint(Graphics g) {
            }
        } : (Canvas) Application.canvas);
        waitFor(new Condition() {
            public boolean holds() {
                return Application.isForeground != away;
            }
        });
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
