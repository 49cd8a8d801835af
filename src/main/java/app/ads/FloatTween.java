/*
 * Computes a linear value from the uptime clock on each read, so nothing has to tick it; start and
 * reverse both restart the timing from now.
 */
package app.ads;

import android.os.SystemClock;

/**
 * A value that moves from one number to another over a time, read with getValue while it plays;
 * reverse plays it from the end back to the start.
 */
public class FloatTween {
	private final int duration;
	private final float from;
	private final float to;
	/**
	 * -1 means not started, and progress is then 0, so getValue returns from until start or
	 * reverse is called.
	 */
	private long startTime = -1;
	private boolean reversed;

	public FloatTween(int duration, float from, float to) {
		this.duration = duration;
		this.from = from;
		this.to = to;
	}

	public boolean isStarted() {
		return startTime >= 0;
	}

	public void start() {
		reversed = false;
		startTime = SystemClock.uptimeMillis();
	}

	public void reverse() {
		reversed = true;
		startTime = SystemClock.uptimeMillis();
	}

	private float progress() {
		// Elapsed time over duration, capped at 1: with duration 400, 100 ms in gives 0.25, so a
		// 0-to-10 tween reads 2.5, or 7.5 once reversed.
		return isStarted() ? Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) duration) : 0;
	}

	public float getValue() {
		float t = reversed ? 1 - progress() : progress();
		return from + (to - from) * t;
	}

	public boolean isFinished() {
		return isStarted() && progress() >= 1;
	}
}
