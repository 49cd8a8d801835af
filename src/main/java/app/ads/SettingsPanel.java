/*
 * Builds a screen-sized overlay group that centres the background on the screen. Two buttons sit
 * side by side over it, centred as a pair with a 30-pixel gap and centred vertically on the
 * background. The owner decides what the buttons do through setCancelListener and
 * setConfirmListener. The panel's own part is to disable itself on a tap, and only when it was
 * made with closeOnTap. The background is added first, and the buttons after it.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.studio.empire.defense.R;

/**
 * Full-screen yes/no popup of the settings button and the Back key: a Back (cancel) and an Exit
 * (confirm) button on the dialog background. A tap beside the buttons hides it only when
 * closeOnTap is set.
 */
public class SettingsPanel extends OverlayGroup implements ItemListener {
    private LabeledImage cancelButton;
    private LabeledImage confirmButton;

    public SettingsPanel(Context context, Paint paint, boolean closeOnTap) {
        int screenWidth = BitmapRenderer.getScreenWidth();
        int screenHeight = BitmapRenderer.getScreenHeight();
        setWidth(screenWidth);
        setHeight(screenHeight);
        if (closeOnTap) {
            // With the panel as its own listener, a tap on it calls onAction, which disables it;
            // without closeOnTap a tap does nothing to it.
            setListener(this);
        }
        Bitmap bg = ImageLoader.getBitmap("five_star_bg");
        ImageItem bgItem = new ImageItem(bg);
        bgItem.setX((screenWidth - bg.getWidth()) / 2);
        bgItem.setY((screenHeight - bg.getHeight()) / 2);
        addItem(bgItem);
        Bitmap normal = ImageLoader.getBitmap("five_star_refuse_normal");
        cancelButton = new LabeledImage(normal, ImageLoader.getBitmap("five_star_refuse_press"),
                ResourceHelper.getString(context, R.string.cp), paint);
        cancelButton.setTextSize(28, paint);
        // The pair is two widths of the cancel bitmap plus the 30-pixel gap; on an 800-pixel
        // screen with 200-pixel buttons x is (800 - 430) / 2 = 185, and the confirm button sits at
        // 415.
        int x = (screenWidth - (normal.getWidth() * 2 + 30)) / 2;
        cancelButton.setX(x);
        // The button is centred on the background: a background at y 100 that is 300 tall, with an
        // 80-pixel button, puts the button at 100 + 110 = 210.
        cancelButton.setY(bgItem.getY() + (bg.getHeight() - normal.getHeight()) / 2);
        addItem(cancelButton);
        confirmButton = new LabeledImage(ImageLoader.getBitmap("five_star_accept_normal"),
                ImageLoader.getBitmap("five_star_accept_press"), ResourceHelper.getString(context, R.string.cr), paint);
        confirmButton.setTextSize(28, paint);
        // The confirm button's place uses the cancel bitmap's width, so the pair lines up only
        // when both bitmaps are the same width.
        confirmButton.setX(x + normal.getWidth() + 30);
        confirmButton.setY(cancelButton.getY());
        addItem(confirmButton);
    }

    @Override
    public void onAction(OverlayItem item) {
        // Disabling the group is how the panel is hidden; which item was tapped does not matter.
        setEnabled(false);
    }

    public void setCancelListener(ItemListener listener) {
        cancelButton.setListener(listener);
    }

    public void setConfirmListener(ItemListener listener) {
        confirmButton.setListener(listener);
    }
}
