/*
 * Callback that PositionAnimator invokes from start, after placing its target at the start point.
 */
package app.ads;

public interface StartListener {
    void onStart();
}
