/*
 * Keeps a subscription flag in the private "game_config_pref" shared preferences file. The setter
 * writes asynchronously through apply, and the getter returns false until a value has been stored.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class GameConfigPrefs extends BasePreferences {
    private SharedPreferences prefs;

    public GameConfigPrefs(Context context) {
        super(context);
        this.prefs = context.getSharedPreferences("game_config_pref", Context.MODE_PRIVATE);
    }

    public void setSubscribed(boolean isSubscribed) {
        this.prefs.edit().putBoolean("key_subscribe", isSubscribed).apply();
    }

    public boolean isSubscribed() {
        return this.prefs.getBoolean("key_subscribe", false);
    }
}
