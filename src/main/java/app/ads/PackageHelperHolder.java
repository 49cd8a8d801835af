/*
 * Process-wide lazy holder that creates one PackageHelper on the first request and returns that
 * same helper for every later call.
 */
package app.ads;

import android.content.Context;

public class PackageHelperHolder {
    private static PackageHelperHolder sharedInstance = new PackageHelperHolder();
    private PackageHelper helper = null;

    public static PackageHelper getHelper(Context context) {
        return sharedInstance.getOrCreateHelper(context);
    }

    /**
     * synchronized keeps concurrent first calls from creating two helpers.
     */
    private final synchronized PackageHelper getOrCreateHelper(Context context) {
        if (this.helper == null) {
            Context applicationContext;
            // Falls back to the given context when it has no application context; once the helper
            // exists, later contexts are ignored.
            if (context.getApplicationContext() != null) {
                applicationContext = context.getApplicationContext();
            } else {
                applicationContext = context;
            }
            this.helper = new PackageHelper(applicationContext);
        }

        return this.helper;
    }
}
