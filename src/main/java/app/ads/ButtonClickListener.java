/*
 * Subclasses implement onButtonClicked. onAction first posts a message carrying the string button
 * through the app's bus and then calls that method, so the cue always goes out before any click
 * handling.
 */
package app.ads;

import android.os.Message;

import com.studio.empire.defense.R;

/**
 * Base of the button listeners: a click posts the "button" cue, then goes to onButtonClicked.
 */
public abstract class ButtonClickListener implements ItemListener {

    @Override
    public void onAction(OverlayItem item) {
        Message msg = Message.obtain();
        msg.what = R.id.g2;
        msg.obj = "button";
        AppBase.getInstance().postMessage(msg);
        onButtonClicked(item);
    }

    public abstract void onButtonClicked(OverlayItem button);
}
