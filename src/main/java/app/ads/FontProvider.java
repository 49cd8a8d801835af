/*
 * Lazily builds one shared Typeface on the first call and hands back that same instance on every
 * later call.
 */
package app.ads;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's custom font, assets/fonts/DejaVuSans.ttf, read once.
 */
public class FontProvider {
    private static FontProvider instance;
    private final Typeface typeface;

    private FontProvider(Context context) {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
    }

    public static synchronized FontProvider forContext(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an activity; later calls
            // ignore their context argument.
            instance = new FontProvider(context.getApplicationContext());
        }
        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
