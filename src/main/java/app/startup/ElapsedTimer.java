/*
 * Measures running time on a background thread that posts the total in milliseconds to a listener
 * on the main looper about once per whole second. Three independent pause flags gate counting:
 * time accrues only while all three are clear. The pause that ends counting folds the current span
 * into elapsedMillis and interrupts the thread, and the resume that clears the last flag restarts
 * the span and notifies the waiting thread. The first resume while not running starts the thread,
 * and stopThread ends its loop. saveState and the Bundle constructor carry the total and the flags
 * across recreation.
 */
package app.startup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class ElapsedTimer implements Runnable {

    /**
     * Built with this object as its Runnable, so run() executes on it, and its monitor is the lock
     * used for wait and notify.
     */
    private final Thread thread;
    private final TickListener listener;
    // ticks reach the listener on the main thread, where it sets its views
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Time from finished counting spans only; the span in progress is added when the last pause
     * lands.
     */
    private long elapsedMillis;
    /**
     * Wall-clock start of the current counting span, reset on start, wake and reset().
     */
    private long startMillis;

    private boolean paused1;
    private boolean paused2;
    private boolean paused3;
    private boolean running;

    public ElapsedTimer(String name, TickListener listener, Bundle savedState) {
        this.thread = new Thread(this, name);
        this.listener = listener;

        this.startMillis = 0L;
        this.running = false;

        if (savedState == null) {
            this.elapsedMillis = 0L;
            this.paused1 = this.paused2 = this.paused3 = false;
        } else {
            this.elapsedMillis = savedState.getLong("elapsedTime");
            this.paused1 = savedState.getBoolean("sleep1");
            this.paused2 = savedState.getBoolean("sleep2");
            this.paused3 = savedState.getBoolean("sleep3");
        }
    }

    private void startThread() {
        // With any flag set, nothing starts and running stays false, so a later resume reaches
        // this branch again.
        if (!paused1 && !paused2 && !paused3) {
            running = true;
            startMillis = System.currentTimeMillis();
            thread.start();
            Logger.logDebug(this, "start");
        }
    }

    /**
     * Example: a span started at 10000 and paused at 13500 adds 3500. The interrupt cuts the
     * thread's sleep short so it sees the pause, posts the frozen total and waits.
     */
    private void accumulateElapsed() {
        long now = System.currentTimeMillis();
        elapsedMillis += (now - startMillis);
        thread.interrupt();
    }

    private void wakeThread() {
        if (!paused1 && !paused2 && !paused3) {
            // notify needs the thread's monitor; restarting startMillis here keeps the paused gap
            // out of the total.
            synchronized (thread) {
                startMillis = System.currentTimeMillis();
                thread.notify();
                Logger.logDebug(this, "wakeup");
            }
        }
    }

    /**
     * While counting, this leaves out the span in progress, which only the tick computation adds.
     */
    public long getElapsed() {
        return elapsedMillis;
    }

    public synchronized void reset() {
        elapsedMillis = 0L;
        startMillis = System.currentTimeMillis();
    }

    public void saveState(Bundle outState) {
        outState.putLong("elapsedTime", elapsedMillis);
        outState.putBoolean("sleep1", paused1);
        outState.putBoolean("sleep2", paused2);
        outState.putBoolean("sleep3", paused3);
    }

    /**
     * Each resume clears only its own flag; counting restarts only when the other two are already
     * clear. The two other resume methods follow the same pattern.
     */
    public synchronized void resumeSegment1() {
        Logger.logDebug(this, "start1");
        if (running) {
            if (paused1) {
                paused1 = false;
                wakeThread();
            }
        } else {
            paused1 = false;
            startThread();
        }
    }

    public synchronized void resumeSegment2() {
        Logger.logDebug(this, "start2");
        if (running) {
            if (paused2) {
                paused2 = false;
                wakeThread();
            }
        } else {
            paused2 = false;
            startThread();
        }
    }

    public synchronized void resumeSegment3() {
        Logger.logDebug(this, "start3");
        if (running) {
            if (paused3) {
                paused3 = false;
                wakeThread();
            }
        } else {
            paused3 = false;
            startThread();
        }
    }

    /**
     * The span is folded in only when this pause is the one that stops counting; if another flag
     * is already set, nothing was accruing. Before the thread runs, setting the flag only keeps
     * startThread from starting. The two other pause methods follow the same pattern.
     */
    public synchronized void pauseSegment1() {
        Logger.logDebug(this, "stop1");
        if (running) {
            if (!paused1) {
                paused1 = true;
                if (!paused2 && !paused3) {
                    accumulateElapsed();
                }
            }
        } else {
            paused1 = true;
        }
    }

    public synchronized void pauseSegment2() {
        Logger.logDebug(this, "stop2");
        if (running) {
            if (!paused2) {
                paused2 = true;
                if (!paused1 && !paused3) {
                    accumulateElapsed();
                }
            }
        } else {
            paused2 = true;
        }
    }

    public synchronized void pauseSegment3() {
        Logger.logDebug(this, "stop3");
        if (running) {
            if (!paused3) {
                paused3 = true;
                if (!paused1 && !paused2) {
                    accumulateElapsed();
                }
            }
        } else {
            paused3 = true;
        }
    }

    /**
     * The interrupt breaks a sleep or wait, so the loop rechecks running and exits.
     */
    public synchronized void stopThread() {
        running = false;
        thread.interrupt();
    }

    @Override
    public void run() {
        while (running) {
            // While paused, the frozen total is posted once, then the thread waits until
            // wakeThread notifies or an interrupt arrives.
            if (paused1 || paused2 || paused3) {
                synchronized (thread) {
                    try {
                        tick(elapsedMillis);
                        // Rechecked under the lock: a resume between the outer check and this
                        // point notifies before anyone waits, so waiting anyway would block until
                        // the next interrupt.
                        if (paused1 || paused2 || paused3) {
                            thread.wait();
                        }
                    } catch (InterruptedException e) {
                        // resume loop
                    }
                }
                continue;
            }

            try {
                long now = System.currentTimeMillis();
                // The total is the current span plus everything accumulated before it.
                long tick = now - startMillis + elapsedMillis;
                tick(tick);

                // Sleeps to the next whole-second boundary: a total of 2350 sleeps 650, so the
                // next tick lands near 3000.
                long sleepFor = 1000L - (tick % 1000L);
                Thread.sleep(sleepFor);
            } catch (InterruptedException e) {
                // interrupted, loop continues
            }
        }
    }

    /**
     * Posting through the main-looper handler makes onTick run on the main thread, not on the
     * timer thread.
     */
    private void tick(long totalTimeMillis) {
        mainHandler.post(() -> listener.onTick(totalTimeMillis));
    }

    public interface TickListener {
        void onTick(long totalTimeMillis);
    }
}
