/*
 * Passes the a callback of the request built in SimpleBaseActivity.requestPermissions on to
 * onPermissionRefused, which there also schedules the shortcut job.
 */
package app.ads;

import com.yanzhenjie.permission.P;

class ActivityDeniedCallback implements P<Void> {
    final SimpleBaseActivity activity;

    ActivityDeniedCallback(SimpleBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Void aVoid) {
        activity.onPermissionRefused();
    }
}
