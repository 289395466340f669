/*
 * Runs the game as a MIDlet and holds its shared state in static fields: the canvas, the current
 * screen, the portrait screen size and a worker thread. startApp starts the worker once, shows the
 * canvas and puts up the splash screen. activate and deactivate turn the music, effects, analytics
 * session, screen pause and resume and the canvas on or off as the game gains or loses the
 * foreground. QueueThread runs one-shot tasks posted with invokeLater in posting order and timed
 * tasks at their intervals, sleeping between passes until the next one is due. The static wrappers
 * forward to that thread, so they need startApp to have created it.
 */
package com.zaldaren.braincube2.engine;

import com.flurry.javame.FlurryAgent;
import com.zaldaren.braincube2.Constants;
import com.zaldaren.braincube2.audio.SoundSystem;
import com.zaldaren.braincube2.screens.EndGameScreen;
import com.zaldaren.braincube2.screens.GameScreen;
import com.zaldaren.braincube2.screens.HelpScreen;
import com.zaldaren.braincube2.screens.PauseScreen;
import com.zaldaren.braincube2.screens.SplashScreen;
import com.zaldaren.braincube2.screens.TurboGameScreen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Application extends MIDlet {
    /**
     * Public flag read by activate and deactivate; together with deactTime it lets activate
     * measure how long the app stayed in the background.
     */
    public static boolean isRating = false;
    /**
     * Holds the time of the last deactivate call made while isRating was set.
     */
    private static long deactTime = 0;
    public static MainCanvas canvas;

    private static Application instance;
    public static QueueThread queue;
    /**
     * Holds the smaller canvas side as the width and the larger side as the height.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static DataManager dataManager;
    public static boolean isForeground = false;
    public static Screen screen;
    private static Command quitCommand;
    /**
     * Creating the canvas here means it exists before startApp, and destroyApp and activate also
     * use it.
     */
    public Application() {
        instance = this;

        canvas = new MainCanvas();
        canvas.setFullScreenMode(true);
    }

    public void startApp() {
        // Called again on leaving the paused state (MicroEmulator: its minimised window is
        // restored); the game runs on as it was instead of starting over.
        if (queue != null) {
            return;
        }
        queue = new QueueThread(this);
        queue.start();

        canvas.setFullScreenMode(true);
        canvas.start();
        Display.getDisplay(this).setCurrent(canvas);

        Screen.sleep(50);

        // Portrait is enforced: a 320 by 240 canvas gives screenWidth 240 and screenHeight 320.
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();
        if (screenHeight < screenWidth) {
            screenWidth = canvas.getHeight();
            screenHeight = canvas.getWidth();
        }

        isForeground = true;

        FlurryAgent.onStartApp(this, "YOUR_FLURRY_API_KEY");

        // Assigned directly rather than through setScreen, so onShow does not run for the splash
        // screen.
        screen = new SplashScreen();
        Screen.repaint();
    }

    public void pauseApp() {

    }

    /**
     * Settings are saved first; then sound, analytics, the canvas and the worker are stopped.
     */
    public void destroyApp(boolean unconditional) {
        DataManager.saveSettings();

        if (SoundSystem.isInited) {
            SoundSystem.release();
        }
        FlurryAgent.onDestroyApp();
        canvas.stop();
        queue.stopQueue();
    }

    /**
     * The old screen's onHide runs before the new one's onShow; either screen may be null, and a
     * null one skips its call.
     */
    public static void setScreen(Screen _screen) {
        if (screen != null) {
            screen.onHide();
        }
        screen = _screen;
        if (_screen != null) {
            _screen.onShow();
        }
    }

    public static Screen getScreen() {
        return screen;
    }

    /**
     * Restores the foreground state that deactivate switched off; the cast to UiScreen means every
     * screen used must be a UiScreen.
     */
    public static void activate() {
        if (isRating) {
            // rateApp() is called only if more than RATE_TIME (40 seconds) passed since
            // deactivate() recorded deactTime while rating. isRating is cleared either way.
            if (System.currentTimeMillis() - deactTime > Constants.RATE_TIME) {
                DataManager.rateApp();
            }
        }

        isRating = false;

        // Background music resumes on any screen other than these five, and on a HelpScreen only
        // in tutorial mode.
        if ((!(screen instanceof HelpScreen)) && (!(screen instanceof GameScreen)) && (!(screen instanceof EndGameScreen)) && (!(screen instanceof PauseScreen)) && (!(screen instanceof SplashScreen))) {
            if (DataManager.isSoundMusicEnabled) {
                SoundSystem.playBackgroundMusic();
            }
        } else if (screen instanceof HelpScreen) {
            if (((HelpScreen) screen).tutorialMode) {
                if (DataManager.isSoundMusicEnabled) {
                    SoundSystem.playBackgroundMusic();
                }
            }
        }

        if (screen instanceof TurboGameScreen) {
            if (DataManager.isSoundEffectsEnabled) {
                SoundSystem.startTurbo();
            }
        }

        // On a PauseScreen the turbo sound restarts only while SoundSystem.globalLock is set.
        if (screen instanceof PauseScreen) {
            if (DataManager.isSoundEffectsEnabled) {
                if (SoundSystem.globalLock) {
                    SoundSystem.startTurbo();
                }
            }
        }

        if (screen != null) {
            ((UiScreen)screen).resume();
        }

        FlurryAgent.onStartApp(instance, "YOUR_FLURRY_API_KEY");

        isForeground = true;
        canvas.start();
    }

    /**
     * Expects screen to be non-null and a UiScreen, because it is cast and paused without a check.
     */
    public static void deactivate() {
        if (isRating) {
            deactTime = System.currentTimeMillis();
        }

        // Music is left running on a GameScreen; every other screen stops it.
        if (!(screen instanceof GameScreen)) {
            if (DataManager.isSoundMusicEnabled) {
                SoundSystem.stopBackgroundMusic();
            }
        }
        ((UiScreen)screen).pause();

        if (DataManager.isSoundEffectsEnabled) {
            SoundSystem.stopSounds();
        }

        FlurryAgent.onPauseApp();

        canvas.stop();
        isForeground = false;
    }

    /**
     * destroyApp runs before notifyDestroyed, so settings are saved and the worker is stopped
     * before the MIDlet ends.
     */
    public static void quit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    public static MIDlet getInstance() {
        return instance;
    }

    /**
     * These timing fields are filled in by the timed QueueThread.invokeLater; a one-shot
     * invokeLater leaves them unused.
     */
    public static abstract class XRunnable implements Runnable {
        long lastExecTime;
        long sleepInterval;
        boolean repeat;
    }

    /**
     * All posted tasks run on this single thread, one at a time.
     */
    public static class QueueThread extends Thread {
        /**
         * Initial capacity of the one-shot queue, which grows by QUEUE_STEP; the timed-task table
         * is fixed at one less, 24 slots.
         */
        private static final int QUEUE_LENGTH = 25;
        private static final int QUEUE_STEP = 5;
        private static final int REPEATABLE_TASKS_COUNT = QUEUE_LENGTH - 1;
        private XRunnable[] tasks;
        private int[] taskIDs;
        private int tasksCount;
        private int idCounter;

        private long minWaitTime;
        private long currentTime;
        private boolean stopped;
        public Object[] cmdEvents;
        private int cmdEventsCount;

        private final Application owner;
        /**
         * Holds run's position in its task scan, kept as a field so cancelInvokeLater can move it
         * back when a task removes an earlier one.
         */
        private int index;

        /**
         * A null message is ignored. When the array is full it grows by QUEUE_STEP, for example
         * from 25 to 30 slots, and notifyAll wakes run if it is waiting.
         */
        public void invokeLater(XRunnable msg) {
            synchronized (cmdEvents) {
                if (msg != null) {
                    if (cmdEventsCount == cmdEvents.length) {
                        Object[] tmp = new Object[cmdEventsCount + QUEUE_STEP];
                        System.arraycopy(cmdEvents, 0, tmp, 0, cmdEventsCount);
                        cmdEvents = tmp;
                    }
                    cmdEvents[cmdEventsCount++] = msg;
                    cmdEvents.notifyAll();
                }
            }
        }

        /**
         * Adding a 25th timed task throws Error. lastExecTime is set to now, so the first run
         * comes after time ms rather than at once. IDs start at 1 and rise with each call, and the
         * notify makes run recompute its wait for the new task.
         */
        public int invokeLater(XRunnable msg, long time, boolean repeat) {
            int taskID = 0;
            synchronized (this) {
                if (tasksCount == REPEATABLE_TASKS_COUNT) {
                    throw new Error("Too many delayed tasks");
                }
                msg.sleepInterval = time;
                msg.repeat = repeat;
                msg.lastExecTime = System.currentTimeMillis();
                tasks[tasksCount] = msg;
                taskIDs[tasksCount] = idCounter++;
                taskID = taskIDs[tasksCount];
                tasksCount++;
            }
            synchronized (cmdEvents) {
                cmdEvents.notifyAll();
            }
            return taskID;
        }

        public void invokeAndWait(XRunnable msg) {
            if (msg != null) {
                // msg's lock is held from queuing it until the wait, so the queue thread's notify
                // after running it cannot come before the wait.
                synchronized (msg) {
                    invokeLater(msg);
                    try {
                        msg.wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }
        }

        /**
         * Unknown IDs are ignored. run holds this lock while it runs timed tasks, so a call from
         * another thread waits until that pass ends. Only a task running on the worker can cancel
         * during the scan; lowering index then keeps the scan from skipping the task after the
         * current one. For example, cancelling A while C runs in [A,B,C,D] moves C to slot 1, and
         * index 1 then steps on to D.
         */
        public void cancelInvokeLater(int runnableID) {
            synchronized (this) {
                for (int j = 0; j < tasksCount; ++j) {
                    if (taskIDs[j] == runnableID) {
                        for (int k = j + 1; k < tasksCount; ++k) {
                            tasks[k - 1] = tasks[k];
                            taskIDs[k - 1] = taskIDs[k];
                        }
                        if (j < index) {
                            --index;
                        }
                        --tasksCount;
                        tasks[tasksCount] = null;
                        return;
                    }
                }
            }
        }

        public QueueThread(Application application) {
            owner = application;
            stopped = false;
            tasks = new XRunnable[REPEATABLE_TASKS_COUNT];
            taskIDs = new int[REPEATABLE_TASKS_COUNT];
            tasksCount = 0;
            stopped = false;
            idCounter = 1;
            cmdEvents = new Object[QUEUE_LENGTH];
            cmdEventsCount = 0;
        }

        /**
         * Each pass takes at most one one-shot task from the head of the queue and runs it outside
         * the queue lock, then runs every due timed task while holding this lock, then works out
         * how long to wait.
         */
        public void run() {

            try {
                XRunnable msg = null;
                while (!stopped) {
                    synchronized (cmdEvents) {
                        if (cmdEventsCount > 0) {
                            msg = (XRunnable) cmdEvents[0];
                            System.arraycopy(cmdEvents, 1, cmdEvents, 0, cmdEventsCount - 1);
                            --cmdEventsCount;
                        }
                    }

                    if (msg != null) {
                        msg.run();
                        // Wakes an invokeAndWait caller waiting on msg.
                        synchronized (msg) {
                            msg.notifyAll();
                        }
                        msg = null;
                    }

                    synchronized (this) {
                        for (index = 0; index < tasksCount; ++index) {
                            final XRunnable currentTask = tasks[index];
                            currentTime = System.currentTimeMillis();
                            // A task is due once its interval has passed since lastExecTime;
                            // setting lastExecTime before run makes intervals count from the start
                            // of each run.
                            if (currentTime - currentTask.lastExecTime >= currentTask.sleepInterval) {
                                currentTask.lastExecTime = currentTime;
                                currentTask.run();
                                // A one-shot task is removed after it runs, unless it already
                                // removed itself through cancelInvokeLater, which leaves another
                                // task in its slot; --index makes the scan visit the task that
                                // shifted into this slot.
                                if (!currentTask.repeat && tasks[index] == currentTask) {
                                    for (int j = index + 1; j < tasksCount; ++j) {
                                        tasks[j - 1] = tasks[j];
                                        taskIDs[j - 1] = taskIDs[j];
                                    }
                                    --tasksCount;
                                    --index;
                                }
                            }
                        }

                        // Example: an interval of 100 ms, a last run at 1000 and now at 1030 give
                        // a delta of 70 and, after the 5 ms margin, a wait of 65 ms. With no timed
                        // tasks the start value stays, and the worker waits until it is notified.
                        minWaitTime = Long.MAX_VALUE / 100;
                        currentTime = System.currentTimeMillis();
                        for (index = 0; index < tasksCount; ++index) {
                            final long currDelta = tasks[index].sleepInterval - currentTime + tasks[index].lastExecTime;
                            if (currDelta <= minWaitTime) {
                                minWaitTime = currDelta;
                            }
                        }

                        minWaitTime -= 5;
                    }
                    synchronized (cmdEvents) {
                        if (cmdEventsCount == 0 && !stopped) {
                            // A wait of zero would block until notified, so a due or overdue task
                            // (a wait of 0 or less) makes the loop go round again without waiting;
                            // any queued one-shot task also skips the wait.
                            if (minWaitTime > 0) {
                                cmdEvents.wait(minWaitTime);
                            }
                        }
                    }
                }
            } catch (InterruptedException ex) {
                // An interrupt ends the worker, after which neither queued nor timed tasks run.
                ex.printStackTrace();
            }
        }

        /**
         * The loop sees the flag at its next pass; a current wait is woken for it, but a task
         * that is running finishes first.
         */
        public void stopQueue() {
            stopped = true;
            synchronized (cmdEvents) {
                cmdEvents.notifyAll();
            }
        }
    }

    /**
     * Forwards to the worker created in startApp; before startApp runs, queue is null.
     */
    public static void invokeLater(XRunnable msg) {
        queue.invokeLater(msg);
    }

    public static int invokeLater(XRunnable msg, long time, boolean repeat) {
        return queue.invokeLater(msg, time, repeat);
    }

    public static void invokeAndWait(XRunnable msg) {
        queue.invokeAndWait(msg);
    }

    public static void cancelInvokeLater(int runnableID) {
        queue.cancelInvokeLater(runnableID);
    }
}
