/*
 * Implements TimeSource with the wall clock for timestamps, and with elapsedRealtime for
 * durations, which keeps counting through sleep and ignores clock changes.
 */
package app.ads;

import android.os.SystemClock;

/**
 * The device's clocks: the wall-clock time, and the time since boot for measuring durations.
 */
public class SystemTimeSource implements TimeSource {

    @Override
    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    @Override
    public long getDuration() {
        return SystemClock.elapsedRealtime();
    }
}
