/*
 * Callback fired when ACTION_DOWN lands inside a sprite not pressed.
 */
package app.ads;

public interface PressListener<T extends Sprite> {
	public void onPress(T sprite);
}
