/*
 * Callback fired when a pressed sprite is released without holding.
 */
package app.ads;

public interface ClickListener<T extends Sprite> {
	public void onClick(T sprite);
}
