/*
 * Handles the allow button of the overlay rationale dialog: it logs an overlay_yes_click event,
 * then calls b on the executor that the dialog was given.
 */
package app.ads;

import android.content.DialogInterface;

import com.yanzhenjie.permission.N;

class AllowClickListener implements DialogInterface.OnClickListener {
    final OverlayPermissionRationale owner;
    final N callback;

    AllowClickListener(OverlayPermissionRationale owner, N callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.logEvent(AppBase.getContext(), "data", "click", "overlay_yes_click");
        callback.b();
    }
}
