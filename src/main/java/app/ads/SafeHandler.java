/*
 * Base for handlers bound to the main looper when constructed; subclasses supply the handling, and
 * any Exception raised while dispatching is printed and the message dropped.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread handler whose failures in dispatch are printed and dropped, so one bad message
 * cannot end the app.
 */
public abstract class SafeHandler extends Handler {

    public SafeHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Only Exception is caught, so an Error thrown during dispatch still propagates.
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
