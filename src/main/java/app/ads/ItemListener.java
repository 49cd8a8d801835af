/*
 * Single-method callback that is handed the overlay item an action concerns.
 */
package app.ads;

public interface ItemListener {
	void onAction(OverlayItem oi);
}
