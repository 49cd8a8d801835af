/*
 * Handles the deny button of the overlay rationale dialog: it logs an overlay_no_click event, then
 * calls c on the executor that the dialog was given.
 */
package app.ads;

import android.content.DialogInterface;

import com.yanzhenjie.permission.N;

class DenyClickListener implements DialogInterface.OnClickListener {
    final OverlayPermissionRationale owner;
    final N callback;

    DenyClickListener(OverlayPermissionRationale owner, N callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.logEvent(AppBase.getContext(), "data", "click", "overlay_no_click");
        callback.c();
    }
}
