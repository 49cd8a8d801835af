/*
 * Chains the loading sweeps: when an animation run ends and the view is still running, it posts
 * message 1 after 1600 ms, and ChevronLoadingView's handler answers that by calling start again.
 */
package app.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ChevronEndListener extends AnimatorListenerAdapter {
    final ChevronLoadingView view;

    ChevronEndListener(ChevronLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.handler != null && view.running) {
            view.handler.sendEmptyMessageDelayed(1, 1600);
        }
    }
}
