/*
 * Makes the normal box the selected member of the panel's three boxes: it checks it, unchecks easy
 * and hard, sets mode 1 with its caption, then posts a "button" message to the app config.
 */
package app.ads;

import android.content.Context;
import android.graphics.Paint;
import android.os.Message;

import com.empire.Defense;
import com.studio.empire.defense.R;

class SecondModeListener implements CheckBox.CheckChangeListener {
    final LevelPanel panel;
    final Context context;
    final Paint paint;

    SecondModeListener(LevelPanel panel, Context context, Paint paint) {
        this.panel = panel;
        this.context = context;
        this.paint = paint;
    }

    @Override
    public boolean onCheckChanged(CheckBox cb, boolean b) {
        // Only an unchecked-reading box is handled, and it is checked again so the tap leaves it
        // set.
        if (!cb.isChecked()) {
            cb.setChecked(true);
            panel.easyBox.setChecked(false);
            panel.hardBox.setChecked(false);

            panel.updateModeText(context, paint, 1);

            Message msg = Message.obtain();
            msg.what = R.id.g2;
            msg.obj = "button";
            Defense.getConfig().postMessage(msg);
        }
        return false;
    }
}
