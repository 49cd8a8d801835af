/*
 * Wraps a Context's PackageManager and related system services for permission, package info, label
 * and caller checks. Most methods forward directly to the PackageManager. isCallerInstantApp and
 * checkPackageForUid pick their path by platform version and, for the first, by who is calling.
 */
package app.ads;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import com.google.android.gms.common.util.PlatformVersion;

public class PackageHelper {
    private final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    public int checkCallingPermission(String perm) {
        return this.context.checkCallingOrSelfPermission(perm);
    }

    public int checkPackagePermission(String perm, String packageName) {
        return this.context.getPackageManager().checkPermission(perm, packageName);
    }

    public ApplicationInfo getApplicationInfo(String packname, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packname, flags);
    }

    // Always requests signatures (GET_SIGNATURES), whatever flags are passed
    public final PackageInfo getSignaturePackageInfo(String packname, int flags, int signatureFlag) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packname, 64);
    }

    public boolean isCallerInstantApp() {
        // When the calling uid is this process's own uid, the cached self check in InstantAppCheck
        // answers.
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantAppCheck.isInstantApp(this.context);
        }
        // Before O there is no per-package instant app query, so any other caller counts as not
        // instant.
        if (!PlatformVersion.isAtLeastO()) {
            return false;
        }
        String packageName = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
        // getNameForUid can return null for an unknown uid, which yields false.
        if (packageName != null) {
            return this.context.getPackageManager().isInstantApp(packageName);
        }
        return false;
    }

    @TargetApi(19)
    public final boolean checkPackageForUid(int uid, String packageName) {
        // On KitKat and later, checkPackage throws SecurityException when the package does not
        // belong to the uid, so returning normally means it does.
        if (PlatformVersion.isAtLeastKitKat()) {
            try {
                ((AppOpsManager) this.context.getSystemService("appops")).checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }
        // Older path: true only when the name appears among the uid's packages; a null name or a
        // null package list gives false.
        String[] packages = this.context.getPackageManager().getPackagesForUid(uid);
        if (!(packageName == null || packages == null)) {
            for (String candidate : packages) {
                if (packageName.equals(candidate)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final String[] getPackagesForUid(int uid) {
        return this.context.getPackageManager().getPackagesForUid(uid);
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        // The label comes from ApplicationInfo fetched with flags 0; NameNotFoundException reaches
        // the caller.
        return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(packageName, 0));
    }
}
