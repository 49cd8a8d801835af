/*
 * Starts or reuses three kinds of load, each tied to one state type and one task: RequestState
 * with AdRequestTask, ShowState with AdShowTask, and LoadState with AdLoadTask. Each method
 * returns the cached handle when LoadHandle.isLoaded reports the state loaded. Otherwise it starts
 * the task on EXECUTOR. Exceptions are printed and swallowed, so a failure before a handle is
 * assigned yields null.
 */
package app.ads;

public class AdRequestLoader extends BaseLoader {
    private AdManager dataStore;

    public AdRequestLoader(GameContext context, DataSource source, AdManager dataStore) {
        super(context, source);
        this.dataStore = dataStore;
    }

    public LoadHandle loadMemory(Request request, RequestState state) {
        LoadHandle handle = null;
        try {
            if (LoadHandle.isLoaded(state)) {
                handle = getCached(request, state);
            } else {
                // Each load method passes its own fixed id to startTask, so keep the ids distinct
                // between methods.
                // The handle is assigned before execute, so a throwing execute still returns the
                // started handle.
                handle = startTask(new AdRequestTask(context, request), state, 1707301668L, null);
                handle.execute(EXECUTOR, new Object[0]);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        // Null when the cache lookup or the task start threw, so callers must check for it.
        return handle;
    }

    public LoadHandle loadStorage(Request request, ShowState state) {
        LoadHandle handle = null;
        try {
            if (LoadHandle.isLoaded(state)) {
                handle = getCached(request, state);
            } else {
                handle = startTask(new AdShowTask(context, request), state, 373967130L, null);
                handle.execute(EXECUTOR, new Object[0]);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return handle;
    }

    public LoadHandle loadBattery(Request request, LoadState state, String value, long timestamp) {
        LoadHandle handle = null;
        try {
            if (LoadHandle.isLoaded(state)) {
                handle = getCached(request, state);
            } else {
                handle = startTask(new AdLoadTask(context, request), state, 1511860031L, null);
                // Only this load passes arguments to its task: the string value and the timestamp
                // boxed as a Long.
                handle.execute(EXECUTOR, new Object[] {value, Long.valueOf(timestamp)});
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return handle;
    }
}
