package com.selrero.support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Lets the app's main looper run until something holds. Retrofit/OkHttp answer on background threads and post
 * to the main looper, so this idles the looper, waits a little real time, and repeats; the looper's clock moves
 * on with the real time, so delayed posts (polls, timers) run too.
 */
public final class Await {

    private static final long STEP_MS = 20;

    private Await() {
    }

    /** Idles until condition holds; fails the test with what after timeoutMs. */
    public static void until(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            step();
        }
    }

    /** until(what, 5000, condition) */
    public static void until(String what, BooleanSupplier condition) {
        until(what, 5000, condition);
    }

    /** Idles for ms of real time (e.g. to let pushes that should not come show that they don't). */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            step();
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void step() {
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
    }
}
