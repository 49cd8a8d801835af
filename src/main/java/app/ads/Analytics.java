/*
 * Writes each event to logcat as category/action/label and then to the application's EventLogger.
 * The application context must be an AppBase, or the cast throws.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

/**
 * Records game and ad events in the application's event log.
 */
public class Analytics {

    public static void logEvent(Context context, String category, String action, String label) {
        Log.i("Analytics", category + "/" + action + "/" + label);
        ((AppBase) context.getApplicationContext()).getLogger().log(category, action, label);
    }
}
