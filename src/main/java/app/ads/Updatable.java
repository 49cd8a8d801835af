/*
 * Declares one callback, onAnimationEnd, which takes no argument and returns nothing.
 */
package app.ads;

public interface Updatable {
	void onAnimationEnd();
}
