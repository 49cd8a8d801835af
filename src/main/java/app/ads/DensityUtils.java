/*
 * Each call reads the context's current display metrics; nothing is cached.
 */
package app.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts density-independent sizes to pixels and reads the screen size.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds non-negative sizes to the nearest pixel: at
        // density 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        // Same rounding, but scaledDensity also carries the user's font scale.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int screenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int screenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
