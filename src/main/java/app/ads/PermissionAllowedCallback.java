/*
 * Passes the a callback of the request built in BaseActivity.requestPermissions on to
 * onPermissionAllowed, an empty hook unless a subclass overrides it.
 */
package app.ads;

import com.yanzhenjie.permission.P;

class PermissionAllowedCallback implements P<Void> {
    final BaseActivity activity;

    PermissionAllowedCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Void aVoid) {
        activity.onPermissionAllowed();
    }
}
