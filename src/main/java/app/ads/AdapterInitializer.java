/*
 * Reads the adapters array from the parsed ads.json and queues one AdapterInitTask per name on a
 * new single-thread executor. The adapters therefore start one after another, off the caller's
 * thread. shutdown lets the queued tasks finish and then ends the thread.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;

import org.json.JSONArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the ad network's mediation adapters named in ads.json, one task per adapter, on a
 * background thread. The network makes the adapter for a context.
 */
public class AdapterInitializer {
    final Context context;
    final AppLovinSdk adapterFactory;

    public AdapterInitializer(Context context) {
        this.context = context;
        this.adapterFactory = AppLovinSdk.getInstance(context);
    }

    public void initialize() {
        // ads.json must contain an adapters array, because optJSONArray returns null without one
        // and the loop reads its length.
        JSONArray adapters = AdConfig.getAll().optJSONArray("adapters");
        ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AdapterInit"));
        for (int i = 0; i < adapters.length(); i++) {
            executor.execute(new AdapterInitTask(this, new AdapterConfig(adapters.optString(i))));
        }
        // Each call to initialize makes and shuts down its own executor.
        executor.shutdown();
    }

    void log(String message) {
        Log.i("AdapterInitializer", message);
    }
}
