/*
 * Wires each game activity into the GameContext bus: a handler registered at creation forwards bus
 * messages to the subclass, and the activity is the bus's active context only while resumed.
 * Because register puts a handler first, the newest activity sees each message before older ones
 * and can stop it by setting arg1.
 */
package app.ads;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The game's base activity: bus messages reach onBusMessage while it lives, and it is the bus's
 * active context from resume to pause.
 */
public abstract class DefenseActivity extends Activity implements HostListener {
    protected AppBase app;
    private GameMessageHandler handler;

    /**
     * Receives every bus message; setting arg1 marks it handled.
     */
    public abstract void onBusMessage(Message msg);

    /**
     * Reports the link the game was opened from (the launch intent's data), once per launch.
     */
    public void loadLink() {
        // getIntent keeps returning the same launch intent, so the data is cleared before logging
        // and a later call finds null; app, set in onCreate, must exist before this runs.
        Uri link = getIntent().getData();
        if (link != null) {
            getIntent().setData(null);
            app.logEvent("link", "open", link.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = AppBase.getInstance();
        handler = new GameMessageHandler(this);
        GameContext.getBus().register(handler);
        GameContext.getBus().setActiveContext(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the handler leaves the bus together with its
        // activity.
        GameContext.getBus().unregister(handler);
    }

    @Override
    protected void onPause() {
        // Cleared before super so LoadHandle's reports stop reaching this paused screen; while no
        // screen is active they are dropped, not queued.
        GameContext.getBus().setActiveContext(null);
        super.onPause();
    }

    @Override
    protected void onResume() {
        GameContext.getBus().setActiveContext(this);
        super.onResume();
    }

    private static class GameMessageHandler extends SafeHandler {
        /**
         * Messages are dropped once the activity is gone or finishing.
         */
        private final WeakReference<DefenseActivity> activityRef;

        GameMessageHandler(DefenseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DefenseActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                activity.onBusMessage(msg);
            }
        }
    }
}
