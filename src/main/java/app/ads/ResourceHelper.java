/*
 * Static wrappers over Context.getString, one for a plain string and one that fills format
 * arguments into it.
 */
package app.ads;

import android.content.Context;

/**
 * Reads the app's strings.
 */
public class ResourceHelper {
    private static int offset;

    public static void setOffset(int value) {
        offset = value;
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * The varargs array is passed on whole, so the string's placeholders take the arguments in
     * order.
     */
    public static String getString(Context context, int resId, Object... args) {
        return context.getString(resId, args);
    }
}
