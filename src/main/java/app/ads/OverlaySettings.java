/*
 * Starts the system's overlay permission screen for this package; the grant is not returned to the
 * caller, so it has to be checked again afterwards.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system's page where the user lets this app draw over other apps.
 */
public class OverlaySettings {

    public static void show(Activity activity) {
        // The package: URI opens this app's own entry rather than the full list of apps.
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
