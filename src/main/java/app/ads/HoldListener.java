/*
 * Callback fired by Sprite.checkHold after fifteen updates while pressed.
 */
package app.ads;

public interface HoldListener<T extends Sprite> {
	public void onHold(T sprite);
}
