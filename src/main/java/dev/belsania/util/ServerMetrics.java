/*
 * Tracks server tick timing in static state: each recordTick call stores the gap since the
 * previous call in a 100-slot ring buffer, then recomputes average milliseconds per tick and ticks
 * per second; reset restores the 20 TPS and 50 ms defaults.
 */
package dev.belsania.util;

import dev.belsania.SPLConstants;

import java.util.Arrays;

public final class ServerMetrics {
    private static final int WINDOW = 100;
    // Ring buffer holding the durations of the most recent ticks
    private static final long[] TICK_NANOS = new long[WINDOW];

    private static int cursor;
    private static int filled;
    // -1 until the first tick has been seen
    private static long lastTickNanos = -1L;
    private static float tps = 20f;
    private static float mspt = 50f;

    private ServerMetrics() {
    }

    public static void recordTick() {
        final long now = System.nanoTime();
        // The first call after startup or reset only stores the timestamp, so the first sample
        // needs two calls.
        if (lastTickNanos != -1L) {
            final long delta = now - lastTickNanos;
            TICK_NANOS[cursor] = delta;
            cursor = (cursor + 1) % WINDOW;
            // Once the buffer is full, filled stays at WINDOW while cursor wraps and overwrites
            // the oldest sample.
            if (filled < WINDOW) {
                filled++;
            }
        }
        lastTickNanos = now;
        recalculate();
    }

    public static void reset() {
        cursor = 0;
        filled = 0;
        lastTickNanos = -1L;
        tps = 20f;
        mspt = 50f;
        Arrays.fill(TICK_NANOS, 0L);
    }

    private static void recalculate() {
        if (filled == 0) {
            return;
        }
        long total = 0L;
        // Slots fill in order from 0, so indices below filled are always the stored samples.
        for (int i = 0; i < filled; i++) {
            total += TICK_NANOS[i];
        }
        final double averageMillis = (double) total / filled / 1_000_000d;
        mspt = (float) averageMillis;
        // An average of 62.5 ms gives 16 TPS; 40 ms would give 25, capped to 20. The 0.0001 floor
        // keeps the division finite.
        tps = (float) Math.min(20d, 1000d / Math.max(averageMillis, 0.0001d));
    }

    public static float tps() {
        // Rounds to two decimals, e.g. 19.876 becomes 19.88.
        return Math.round(tps * 100f) / 100f;
    }

    public static float mspt() {
        return Math.round(mspt * 100f) / 100f;
    }

    static void logSamples(final String reason) {
        SPLConstants.LOGGER.debug("{} - tps={} mspt={} samples={}", reason, tps(), mspt(), filled);
    }
}
