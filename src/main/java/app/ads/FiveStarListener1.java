/*
 * Check-change listener for the first star. It posts a message with what R.id.g2 and obj "button"
 * through the config, then returns the dialog's onStarChanged result, which takes the rank from
 * the checkbox's order.
 */
package app.ads;

import android.os.Message;

import com.empire.Defense;
import com.studio.empire.defense.R;

class FiveStarListener1 implements CheckBox.CheckChangeListener {
    final FiveStarDialog dialog;

    FiveStarListener1(FiveStarDialog fiveStarDialog) {
        this.dialog = fiveStarDialog;
    }

    @Override
    public boolean onCheckChanged(CheckBox checkBox, boolean z) {
        Message obtain = Message.obtain();
        obtain.what = R.id.g2;
        obtain.obj = "button";
        Defense.getConfig().postMessage(obtain);
        return this.dialog.onStarChanged(checkBox, z);
    }
}
