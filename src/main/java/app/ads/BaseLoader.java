/*
 * Base of the loaders: startTask and getCached wrap a task and a state key in a LoadHandle bound
 * to this loader's data source. getCached also reports the state finished at once, with its
 * current value. Every subclass shares one static single-thread executor.
 */
package app.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Starts tasks whose data comes from one data source. Their reads run one at a time on the
 * loaders' background thread, EXECUTOR.
 */
public class BaseLoader {
    /**
     * Static, so every loader in the process queues on the same single thread.
     */
    protected static final Executor EXECUTOR = Executors.newSingleThreadExecutor(new NamedThreadFactory("BaseLoader"));
    protected final GameContext context;
    private final DataSource source;

    public BaseLoader(GameContext context, DataSource source) {
        this.context = context;
        this.source = source;
    }

    /**
     * A handle that runs the task for the state once executed. The task id and extra are the
     * caller's labels of the run.
     */
    protected LoadHandle startTask(Task task, Callback state, long taskId, Object extra) {
        return new LoadHandle(task, state, source);
    }

    /**
     * A handle for a state already loaded: it reports the state finished again, with its value.
     */
    protected LoadHandle getCached(Request request, Callback state) {
        LoadHandle handle = new LoadHandle(null, state, source);
        // Reported before the handle is returned, so the caller receives a handle that has already
        // finished.
        handle.report(Event.FINISHED, LoadHandle.getValue(state));
        return handle;
    }
}
