package com.aldazo.contutor.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Waits for work on other threads while running what they post to the main looper. */
public final class Await {

    private Await() {
    }

    public static void until(String what, long timeoutMs, BooleanSupplier done) throws InterruptedException {
        loop(what, timeoutMs, done, 20, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /** As {@link #until}, but each round also moves the main looper's clock on by {@code step}, so delayed posts run. */
    public static void untilAdvancing(String what, long timeoutMs, Duration step, BooleanSupplier done)
            throws InterruptedException {
        loop(what, timeoutMs, done, 10, () -> shadowOf(Looper.getMainLooper()).idleFor(step));
    }

    private static void loop(String what, long timeoutMs, BooleanSupplier done, long sleepMs, Runnable idle)
            throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idle.run();
            Thread.sleep(sleepMs);
        }
    }
}
