/*
 * Shows a hand image in a system overlay window at the bottom right of the screen and plays the
 * hint_tap animation on it once the window is added. The window is dismissed when the animation
 * ends. show stores the window manager and view that dismiss later needs.
 */
package app.ads;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class OverlayHintWindow {
    private int width, height;
    private View overlayView;
    protected Context context;
    protected WindowManager windowManager;

    public OverlayHintWindow(Context context) {
        this.context = context;
        // The size is in pixels: 96 dp wide and 132.5 dp high, truncated, which gives 192 × 265 px
        // at density 2.
        width = DensityUtils.dpToPx(context, 48) * 2;
        height = (int) ((DensityUtils.dpToPx(context, 53) * 2.5f));
    }

    public void show() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        final WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        // The same overlay type rule as the Lottie window applies: TYPE_APPLICATION_OVERLAY from
        // API 26, TYPE_SYSTEM_ERROR before that.
        param.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        param.format = PixelFormat.RGBA_8888;
        param.width = width;
        param.height = height;

        overlayView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.overlay_hint, null);
        ImageView hand = overlayView.findViewById(ResourceIds.ViewIds.hint_image);

        // Offsets the window from the top left by the screen size minus its own size.
        param.gravity = Gravity.TOP | Gravity.LEFT;
        // For example, a 1080 × 1920 px screen and a 288 × 397 px window give x 792 and y 1523, so
        // the window touches the right and bottom edges.
        param.x = DensityUtils.screenWidth(context) - width;
        param.y = DensityUtils.screenHeight(context) - height;

        // The window never takes focus, and touches outside it reach the windows behind.
        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowManager.addView(overlayView, param);

        final Animation tap = AnimationUtils.loadAnimation(context, ResourceIds.AnimIds.hint_tap);
        // RESTART only affects how repeats replay; any repeat count comes from the animation
        // resource.
        tap.setRepeatMode(Animation.RESTART);
        tap.setAnimationListener(new OverlayHintAnimListener(this));
        hand.startAnimation(tap);
    }

    public void dismiss() {
        try {
            // Clearing overlayView makes a repeated dismiss do nothing; errors from removeView are
            // swallowed.
            if (windowManager != null) {
                if (overlayView != null) {
                    windowManager.removeView(overlayView);
                    overlayView = null;
                }
            }
        } catch (Exception ignored) {
        }
    }
}
