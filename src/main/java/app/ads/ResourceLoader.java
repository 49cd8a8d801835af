/*
 * Three static steps over the shared AssetCache.sets map, run around a switch of asset sets.
 * prepareUi empties the map, releaseUi removes only the sets whose isFree is true, and prepareGame
 * has every kept set reload its indices.
 */
package app.ads;

import java.util.Iterator;

/**
 * Keeps the cached animations in step with the bitmap cache when AssetLoader2 switches asset sets.
 */
public class ResourceLoader {

	/** Drops the animations whose images are about to be released. */
	public static void releaseUi() {
		Iterator<AnimationSet> it = AssetCache.sets.values().iterator();
		// Removing through the iterator is what lets entries go while the map's values are being
		// walked; a map removal here would throw ConcurrentModificationException.
		while (it.hasNext()) {
			if (it.next().isFree()) {
				it.remove();
			}
		}
	}

	/** The kept animations fetch their images' new indices. */
	public static void prepareGame() {
		for (AnimationSet set : AssetCache.sets.values()) {
			set.reloadIndices();
		}
	}

	/** Drops every animation before the bitmap cache is cleared. */
	public static void prepareUi() {
		AssetCache.sets.clear();
	}
}
