/*
 * Reports whether the app runs as an instant app and caches the answer per application context. On
 * O and later it asks the PackageManager; on earlier versions it tries to load a runtime class by
 * name, and success means instant. A repeated call with the same application context returns the
 * cached value.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public class InstantAppCheck {

    private static Context appContext;
    private static Boolean cachedResult;

    /**
     * The static synchronized method already holds the class lock, so the inner synchronized block
     * re-enters the same monitor.
     */
    public static synchronized boolean isInstantApp(Context context) {
        boolean result = false;
        synchronized (InstantAppCheck.class) {
            Context applicationContext = context.getApplicationContext();
            // A cache hit needs the very same application context object; any other context clears
            // the cache and recomputes.
            if (appContext != null && cachedResult != null && appContext == applicationContext) {
                result = cachedResult.booleanValue();
            } else {
                cachedResult = null;
                if (PlatformVersion.isAtLeastO()) {
                    result = applicationContext.getPackageManager().isInstantApp();
                    cachedResult = Boolean.valueOf(result);
                } else {
                    // Before O, the instant apps runtime class is only present inside an instant app
                    try {
                        context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                        result = true;
                        cachedResult = Boolean.valueOf(true);
                    } catch (ClassNotFoundException e) {
                        cachedResult = Boolean.valueOf(false);
                    }
                }
                // The context is stored only after cachedResult is set, so the next call can reuse
                // both.
                appContext = applicationContext;
            }
        }
        return result;
    }
}
