/*
 * Creates each state object on first use and keeps it in the inherited entries map, keyed by its
 * class's simple name, so repeated calls return the same instance. The getters pair battery with
 * LoadState, memory with RequestState and storage with ShowState. These are the state types that
 * AdRequestLoader's battery, memory and storage loads take.
 */
package app.ads;

public class AdDataStore extends Asset {
    public LoadState getBatteryState() {
        String key = LoadState.class.getSimpleName();
        LoadState state = (LoadState)entries.get(key);
        if (state == null) {
            state = new LoadState();
            entries.put(key, state);
        }
        return state;
    }

    public RequestState getMemoryState() {
        String key = RequestState.class.getSimpleName();
        RequestState state = (RequestState)entries.get(key);
        if (state == null) {
            state = new RequestState();
            entries.put(key, state);
        }
        return state;
    }

    public ShowState getStorageState() {
        String key = ShowState.class.getSimpleName();
        ShowState state = (ShowState)entries.get(key);
        if (state == null) {
            state = new ShowState();
            entries.put(key, state);
        }
        return state;
    }
}
