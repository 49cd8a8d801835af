/*
 * Stand-in for AndroidUtilCode's SharedPreferences helper (its default file), under the obfuscated
 * name the game calls: a(key) and b(key, default) read a boolean.
 */
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class Umv {
    private final SharedPreferences prefs;

    private Umv(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static Umv a() {
        return new Umv(application().getSharedPreferences("spUtils", Context.MODE_PRIVATE));
    }

    public boolean a(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean b(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * The running application, found as the library finds it, without a context from the caller.
     */
    static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
