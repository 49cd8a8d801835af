/*
 * Makes the easy box the selected member of the panel's three-box group: it checks the box,
 * unchecks normal and hard, sets mode 0 with its caption, then posts a "button" message to the app
 * config.
 */
package app.ads;

import android.content.Context;
import android.graphics.Paint;
import android.os.Message;

import com.empire.Defense;
import com.studio.empire.defense.R;

class FirstModeListener implements CheckBox.CheckChangeListener {
    final LevelPanel panel;
    final Context context;
    final Paint paint;

    FirstModeListener(LevelPanel panel, Context context, Paint paint) {
        this.panel = panel;
        this.context = context;
        this.paint = paint;
    }

    @Override
    public boolean onCheckChanged(CheckBox cb, boolean previousState1) {
        // Acts only while the box reads unchecked and re-checks it, so the tap leaves it set.
        if (!cb.isChecked()) {
            cb.setChecked(true);
            panel.normalBox.setChecked(false);
            panel.hardBox.setChecked(false);

            panel.updateModeText(context, paint, 0);

            Message msg = Message.obtain();
            msg.what = R.id.g2;
            msg.obj = "button";
            Defense.getConfig().postMessage(msg);
        }
        return false;
    }
}
