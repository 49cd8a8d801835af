/*
 * Hit tests a touch's coordinates against a rectangle with inclusive edges, so a box w wide
 * accepts w + 1 columns. A null event never hits.
 */
package app.ads;

import android.view.MotionEvent;

public class TouchUtils {

	public static boolean hitTest(MotionEvent mv, int x, int y, int w, int h) {
		if (mv == null) {
			return false;
		}

		return (mv.getX() >= x) && (mv.getX() <= x + w) && (mv.getY() >= y)
				&& (mv.getY() <= y + h);
	}

	public static boolean hitTest(MotionEvent mv, OverlayItem oi) {
		if (hitTest(mv, oi.getX(), oi.getY(), oi.getWidth(), oi.getHeight())) {
			return true;
		}

		return false;
	}

}
