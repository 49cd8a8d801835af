/*
 * Dismisses the OverlayHintWindow as soon as its tap animation ends; the start and repeat
 * callbacks do nothing.
 */
package app.ads;

import android.view.animation.Animation;

class OverlayHintAnimListener implements Animation.AnimationListener {

    final OverlayHintWindow overlay;

    OverlayHintAnimListener(OverlayHintWindow overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        overlay.dismiss();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
