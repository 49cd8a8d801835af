/*
 * Pushes each animated value from 0 to 1 into ChevronLoadingView.setProgress and redraws. It does
 * nothing while the view's shader is null, that is before the first layout.
 */
package app.ads;

import android.animation.ValueAnimator;

class ChevronUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ChevronLoadingView view;

    ChevronUpdateListener(ChevronLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (view.shader == null) {
            return;
        }
        float value = (float) animation.getAnimatedValue();
        view.setProgress(value);
        view.invalidate();
    }
}
