/*
 * Passes the a callback of the request built in BaseActivity.requestPermissions on to
 * onPermissionRefused, an empty hook unless a subclass overrides it.
 */
package app.ads;

import com.yanzhenjie.permission.P;

class PermissionDeniedCallback implements P<Void> {
    final BaseActivity activity;

    PermissionDeniedCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Void aVoid) {
        activity.onPermissionRefused();
    }
}
