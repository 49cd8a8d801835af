/*
 * Callback fired on lift, or on moving off, while pressed.
 */
package app.ads;

public interface ReleaseListener<T extends Sprite> {
	public void onRelease(T sprite);
}
