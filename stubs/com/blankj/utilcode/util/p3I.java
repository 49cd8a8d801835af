/*
 * Stand-in for AndroidUtilCode's toast helper, under the obfuscated name the game calls: a shows a
 * short toast, b a long one, on the main thread.
 */
package com.blankj.utilcode.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class p3I {

    public static void a(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void b(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        final Application app = Umv.application();
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, text, duration).show());
    }
}
