package com.zaldaren.braincube2;

import com.zaldaren.braincube2.engine.Application;
import com.zaldaren.braincube2.screens.MenuScreen;

import org.microemu.app.Headless;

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

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
