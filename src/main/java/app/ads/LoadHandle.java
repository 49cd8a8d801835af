/*
 * Splits a load across two threads: the read runs on the given executor, while the task, the
 * result map and the finish report run through a shared main-thread handler. The static map
 * remembers each state's last value for isLoaded and getValue. STARTED is reported at once, on the
 * thread that calls execute.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

/**
 * One run of a task. On the executor it reads the task's request from the data source; then, on
 * the main thread, it hands the payload to the task and keeps the value as the state's. The
 * screen in front (the bus's active context) hears that the state started, finished or failed.
 */
public class LoadHandle {
    /**
     * Weak keys let a state's stored value go once nothing else holds the state; execute writes it
     * only from main-thread posts.
     */
    private static final Map<Callback, Object> loaded = new WeakHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Task task;
    private final Callback state;
    private final DataSource source;

    LoadHandle(Task task, Callback state, DataSource source) {
        this.task = task;
        this.state = state;
        this.source = source;
    }

    public static boolean isLoaded(Callback state) {
        return loaded.containsKey(state);
    }

    static Object getValue(Callback state) {
        return loaded.get(state);
    }

    public void execute(Executor executor, final Object... args) {
        report(Event.STARTED, null);
        executor.execute(() -> {
            try {
                final Payload payload = new Payload(source.read(task.request, args));
                mainHandler.post(() -> {
                    task.execute(payload);
                    // Stored after task.execute and before FINISHED, so a screen reacting to the
                    // event finds the task's work done and isLoaded true.
                    loaded.put(state, payload.getValue());
                    report(Event.FINISHED, payload.getValue());
                });
            } catch (Exception e) {
                // A failed read stores nothing, so a state keeps any earlier value; the exception
                // goes out as the event's extra.
                mainHandler.post(() -> report(Event.FAILED, e));
            }
        });
    }

    void report(Event event, Object extra) {
        HostListener screen = GameContext.getBus().getActiveContext();
        // With no screen active, the event is dropped, not kept for later.
        if (screen != null) {
            screen.onEvent(state, event, extra);
        }
    }
}
