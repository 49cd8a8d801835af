/*
 * Shows a 96 dp square Lottie animation in a system overlay window and removes the window when the
 * animation finishes. show adds the window through the WindowManager, then plays the animation
 * from the game assets, and LottieEndListener calls dismiss at the end. dismiss relies on the
 * window manager and view that show stores.
 */
package app.ads;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

public class LottieOverlayWindow {
    private int width, height;
    private View overlayView;
    protected Context context;
    protected WindowManager windowManager;

    public LottieOverlayWindow(Context context) {
        this.context = context;
        width = DensityUtils.dpToPx(context, 96);
        height = DensityUtils.dpToPx(context, 96);
    }

    public void show() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        final WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        // From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY; older releases get
        // TYPE_SYSTEM_ERROR.
        param.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        param.format = PixelFormat.RGBA_8888;
        param.width = width;
        param.height = height;

        overlayView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.lottie_overlay, null);
        LinearLayout animationRoot = overlayView.findViewById(ResourceIds.ViewIds.animation_container);

        // No gravity is set. x is minus half the screen width and y is the screen height less the
        // window height, so a 1080 × 1920 px screen with a 288 px window gives -540 and 1632.
        param.x = -DensityUtils.screenWidth(context) / 2;
        param.y = DensityUtils.screenHeight(context) - height;

        // The window never takes focus, and touches outside it go to the windows behind.
        param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowManager.addView(overlayView, param);

        LottieAnimationView el = null;
        try {
            el = new LottieAnimationView(context);
            // The animation JSON and its images come from the game folder in the assets.
            el.setAnimation("game/data.json");
            el.setImageAssetsFolder("game/images/");
            el.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        animationRoot.addView(el, new LinearLayout.LayoutParams(width, height));
        // One repeat after the first run, so the animation plays twice before the end listener
        // dismisses the window.
        el.setRepeatCount(1);
        el.addAnimatorListener(new LottieEndListener(this));
    }

    public void dismiss() {
        try {
            // Clearing overlayView makes a second dismiss do nothing; errors from removeView are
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
