/*
 * A lazy singleton created with the app context on the first getInstance. Its install time is read
 * once from the package's firstInstallTime. getMillisSinceInstall subtracts it from the current
 * wall clock, so changing the device clock changes the result, and the result can even be
 * negative.
 */
package app.ads;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's age: the time since it was first installed, which the limiters compare with a
 * placement's minimum install age.
 */
public class Timing {
    private static Timing instance;
    private final long installTime;

    private Timing(Context context) {
        long time;
        try {
            time = PackageHelperHolder.getHelper(context).getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the app counts as installed now, so its age starts
            // at zero.
            time = System.currentTimeMillis();
        }
        installTime = time;
    }

    /**
     * Synchronized so two threads arriving together cannot each create an instance.
     */
    public static synchronized Timing getInstance() {
        if (instance == null) {
            instance = new Timing(AppBase.getContext());
        }
        return instance;
    }

    public long getMillisSinceInstall() {
        return System.currentTimeMillis() - installTime;
    }
}
