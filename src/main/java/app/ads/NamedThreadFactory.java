/*
 * ThreadFactory that builds threads with the default factory, gives every thread the same fixed
 * name, and wraps each runnable in a PriorityRunnable that sets priority 0 before running it.
 */
package app.ads;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    private final String name;
    private final int priority;

    public NamedThreadFactory(String name) {
        this(name, 0);
    }

    private NamedThreadFactory(String name, int priority) {
        // A null name fails here, at construction, with the given message.
        this.name = Preconditions.checkNotNull(name, "Name must not be null");
        this.priority = 0;
    }

    public Thread newThread(Runnable r) {
        Thread t = this.defaultFactory.newThread(new PriorityRunnable(r, 0));
        t.setName(this.name);
        return t;
    }
}
