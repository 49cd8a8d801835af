/*
 * Stand-in for AndPermission's entry point (obfuscated name), for the overlay permission only:
 * b(context) checks the grant; a(activity).a() builds the request, whose a(rationale), a(granted),
 * b(denied) and f() (start) follow AndPermission. Going on opens the system's overlay settings page;
 * when the activity resumes from it, the grant decides which action runs.
 */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

public class Umv {
    private final Activity activity;

    private Umv(Activity activity) {
        this.activity = activity;
    }

    public static boolean b(Context context) {
        // Before Android 6 the grant comes with the install.
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    public static Umv a(Activity activity) {
        return new Umv(activity);
    }

    public Request a() {
        return new Request(activity);
    }

    public static class Request implements N, Application.ActivityLifecycleCallbacks {
        private final Activity activity;
        private Flw<Void> rationale;
        private P<Void> granted;
        private P<Void> denied;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request a(Flw<Void> rationale) {
            this.rationale = rationale;
            return this;
        }

        public Request a(P<Void> granted) {
            this.granted = granted;
            return this;
        }

        public Request b(P<Void> denied) {
            this.denied = denied;
            return this;
        }

        public void f() {
            if (Umv.b(activity)) {
                granted.a(null);
            } else if (rationale != null) {
                rationale.a(activity, null, this);
            } else {
                b();
            }
        }

        @Override
        public void b() {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
            // Opens the settings page straight from the caller's activity, where AndPermission
            // goes through its own bridge activity.
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())));
        }

        @Override
        public void c() {
            denied.a(null);
        }

        @Override
        public void onActivityResumed(Activity resumed) {
            // The outcome is read when the calling activity resumes, not from a result of the
            // settings page. If that activity is destroyed first, neither action runs.
            if (resumed == activity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                (Umv.b(activity) ? granted : denied).a(null);
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            if (a == activity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    }
}
