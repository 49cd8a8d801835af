package app.ads;

/**
 * Called once when a DelayedAnimator's post-movement delay has run out.
 */
public interface FinishListener {
    void onDelayFinished();
}
