/*
 * Adds nothing to FrameLayout but its own type, built from a Context alone.
 */
package app.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame that every screen view is built in.
 */
public class ContextView extends FrameLayout {

    public ContextView(Context context) {
        super(context);
    }
}
