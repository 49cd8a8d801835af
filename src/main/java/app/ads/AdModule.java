/*
 * Wraps the ad preferences and keeps the module switch in them under module_enabled; a value that
 * was never written reads as true.
 */
package app.ads;

import android.content.Context;

/**
 * The ad module's state: its stored values, and its switch for the screens it shows outside the
 * game (the status screen and the install and uninstall screens), on until the user turns it off.
 */
public class AdModule {
    private final AdPrefs prefs;

    public AdModule(Context context) {
        prefs = new AdPrefs(context);
    }

    public AdPrefs getPrefs() {
        return prefs;
    }

    public void setEnabled(boolean enabled) {
        prefs.putBoolean("module_enabled", enabled);
    }

    public boolean isEnabled() {
        return prefs.getBoolean("module_enabled", true);
    }
}
