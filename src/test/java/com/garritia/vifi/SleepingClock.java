package com.garritia.vifi;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's paused clock, except that SystemClock.sleep on a thread other than the main one waits until the test has
 * moved the clock on by that time (as with idleFor), where Robolectric's moves the clock and returns at once: a worker
 * sleeping in a loop would spin and flood the main looper. {@link #wake} ends the sleeps, for the test's end.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class SleepingClock extends ShadowPausedSystemClock {

    /**
     * A sleep ends as soon as this count differs from the value it read on entry, so one wake()
     * ends every sleep then in progress without tracking threads. It is volatile so that workers
     * see the test thread's change.
     */
    private static volatile int wakes;

    @Implementation
    protected static void sleep(long millis) {
        // The main thread keeps Robolectric's own sleep: waiting here would block the looper that
        // moves the clock.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        long end = uptimeMillis() + millis;
        // Checks every 10 ms of real time. It ends once the test has moved uptime past end, or
        // once wake() has been called.
        for (int w = wakes; uptimeMillis() < end && w == wakes; ) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Sets the flag again so the worker's own interrupt handling still sees it.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    static void wake() {
        wakes++;
    }
}
