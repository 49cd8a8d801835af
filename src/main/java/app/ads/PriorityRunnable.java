/*
 * Runnable wrapper that sets the running thread's priority through Process.setThreadPriority and
 * then runs the wrapped task on that same thread.
 */
package app.ads;

import android.os.Process;

final class PriorityRunnable implements Runnable {
    private final Runnable delegate;

    private final int priority;

    public PriorityRunnable(Runnable delegate, int priority) {
        this.delegate = delegate;
        this.priority = priority;
    }

    public final void run() {
        Process.setThreadPriority(this.priority);
        this.delegate.run();
    }
}
