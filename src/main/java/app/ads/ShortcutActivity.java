/*
 * On creation it runs the base class's permission check; onEvent is empty, so any load callback
 * sent to this screen is ignored.
 */
package app.ads;

import android.os.Bundle;

/**
 * Asks for the overlay permission and, whatever the answer, schedules the function shortcut.
 */
public class ShortcutActivity extends SimpleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermissions();
    }

    /**
     * This screen starts no loads, so no load events reach it.
     */
    @Override
    public void onEvent(Callback callback, Event event, Object extra) {
    }
}
