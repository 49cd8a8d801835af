/*
 * Immutable pair of a visibility flag and an alpha. isCollapsed is true only when the state is not
 * visible and alpha is below 0.15, so DEFAULT, invisible at alpha 1, is not collapsed.
 */
package app.ads;

public final class FadeState {

    public static final FadeState DEFAULT = new FadeState(false, 1.0f);

    private final boolean visible;
    private final float alpha;

    FadeState(boolean visible, float alpha) {
        this.visible = visible;
        this.alpha = alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isCollapsed() {
        return alpha < 0.15f && !visible;
    }
}
