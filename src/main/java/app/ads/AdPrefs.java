/*
 * Thin typed wrapper over the app-private ad_prefs SharedPreferences file. Each put is saved with
 * apply, and each numeric get returns 0 when the key is absent.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad module's stored values: the limiters' counts and times, and the module's switch.
 */
public class AdPrefs extends BasePreferences {
    private final SharedPreferences prefs;

    public AdPrefs(Context context) {
        super(context);
        // Uses the application context kept by BasePreferences, so the store does not hold the
        // activity that built it.
        prefs = this.context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background, but a get straight afterwards already sees the
        // new value in memory.
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}
