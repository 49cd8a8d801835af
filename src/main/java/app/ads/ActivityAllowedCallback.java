/*
 * Passes the a callback of the request built in SimpleBaseActivity.requestPermissions on to
 * onPermissionAllowed, which there schedules the shortcut job.
 */
package app.ads;

import com.yanzhenjie.permission.P;

class ActivityAllowedCallback implements P<Void> {
    final SimpleBaseActivity activity;

    ActivityAllowedCallback(SimpleBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Void aVoid) {
        activity.onPermissionAllowed();
    }
}
