/*
 * Holds a single static Bus shared by every screen. Messages posted from any thread move to the
 * main looper and then pass down the handler list in order. The active context is kept apart from
 * that list: LoadHandle reads it to send state events to the screen in front.
 */
package app.ads;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application's context, handed to the ad and data classes, and the message bus that carries
 * messages from the game and the ad module to the activities.
 */
public class GameContext extends Application {
    private static final Bus bus = new Bus();

    public static Bus getBus() {
        return bus;
    }

    /**
     * Registered handlers receive each posted message on the main thread, newest first, until one
     * marks it handled through arg1. The active context is the screen in the foreground.
     */
    public static class Bus {
        /**
         * Copy-on-write lets a handler register or unregister during delivery; the running loop
         * keeps iterating its old snapshot.
         */
        private final List<Handler> handlers = new CopyOnWriteArrayList<>();
        private HostListener activeContext;
        private Handler mainHandler;

        public void register(Handler handler) {
            // Inserting at 0 gives the latest registration the first turn, so a newer screen can
            // stop a message before older ones see it.
            handlers.add(0, handler);
        }

        public void unregister(Handler handler) {
            handlers.remove(handler);
        }

        public void setActiveContext(HostListener context) {
            this.activeContext = context;
        }

        public HostListener getActiveContext() {
            return activeContext;
        }

        /**
         * Queues the message for the main thread, so callers on the game loop may post too.
         */
        public synchronized void post(final Message msg) {
            if (mainHandler == null) {
                // Created lazily under the method's lock, once, on the main looper.
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(msg);
                }
            });
        }

        void deliver(Message msg) {
            for (Handler handler : handlers) {
                // dispatchMessage runs the handler right away on this thread, not through its
                // queue; a nonzero arg1 after it ends delivery.
                handler.dispatchMessage(msg);
                if (msg.arg1 != 0) {
                    return;
                }
            }
        }
    }
}
