/*
 * Callback that PositionAnimator invokes when its target reaches the destination.
 */
package app.ads;

public interface CompletionListener {
    void onComplete();
}
