/*
 * Keeps the application context rather than the one passed in, so a store built from an activity
 * does not hold that activity.
 */
package app.ads;

import android.content.Context;

/**
 * Base of the app's preference stores: each keeps the application context it reads through.
 */
public class BasePreferences {
    protected final Context context;

    public BasePreferences(Context context) {
        this.context = context.getApplicationContext();
    }
}
