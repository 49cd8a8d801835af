/*
 * getAppInfo scans every installed package the package manager returns and skips this app. It
 * keeps the package with the greatest first install time, then loads that package's icon and label
 * and measures its source file.
 */
package app.ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Finds the app the install screen is about: the one installed last, other than this app. Its size
 * is that of its package file.
 */
public class AppInfoProvider {
    private final Context context;

    public AppInfoProvider(Context context) {
        this.context = context;
    }

    public AppInfo getAppInfo() {
        PackageManager pm = context.getPackageManager();
        PackageInfo latest = null;
        // On a tie the package met first is kept, because only a strictly later time replaces it.
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            if (!info.packageName.equals(context.getPackageName())
                    && (latest == null || info.firstInstallTime > latest.firstInstallTime)) {
                latest = info;
            }
        }
        if (latest == null) {
            // Null when no other package is visible.
            return null;
        }
        ApplicationInfo app = latest.applicationInfo;
        // File.length returns 0 when the package file cannot be read.
        return new AppInfo(app.loadIcon(pm), app.loadLabel(pm), new File(app.sourceDir).length());
    }
}
