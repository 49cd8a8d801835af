/*
 * Removes the LottieOverlayWindow when its animation ends; the start, cancel and repeat callbacks
 * do nothing.
 */
package app.ads;

import android.animation.Animator;

class LottieEndListener implements Animator.AnimatorListener {

    final LottieOverlayWindow overlay;

    LottieEndListener(LottieOverlayWindow overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        overlay.dismiss();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
