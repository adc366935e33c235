package com.velledex.lawaapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

// What the tests share: waiting for the app's background work, and the analytics hits it logged.
class TestSupport {
    // Runs the main looper, its clock going with real time, until the condition holds; fails after ten seconds.
    static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Each round moves the looper clock 50 ms and sleeps 50 ms of real time, so background
        // work gets time to post its results.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static String lastEvent() {
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
        // Gives null when nothing has been logged under the Tracker tag yet.
        return hits.isEmpty() ? null : hits.get(hits.size() - 1).msg;
    }
}
