/*
 * Rationale shown during the permission request: a non-cancellable alert whose allow and deny
 * buttons log the choice and pass it on to the executor. Once the dialog is showing, its decor
 * view switches to sticky immersive full screen, so the status and navigation bars stay hidden.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.yanzhenjie.permission.Flw;
import com.yanzhenjie.permission.N;

public class OverlayPermissionRationale implements Flw<Void> {

    @Override
    public void a(Context context, Void data, N executor) {
        // Because the dialog is not cancellable, back presses and outside taps do not close it,
        // and the executor hears back only through the two buttons.
        AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setCancelable(false)
                .setTitle(ResourceIds.StringIds.overlay_permission_title)
                .setMessage(ResourceIds.StringIds.overlay_permission_message)
                .setPositiveButton(ResourceIds.StringIds.overlay_permission_allow, new AllowClickListener(this, executor))
                .setNegativeButton(ResourceIds.StringIds.overlay_permission_deny, new DenyClickListener(this, executor)).create();
        dialog.show();
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
