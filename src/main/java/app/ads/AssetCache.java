/*
 * A static cache from animation name to AnimationSet: load returns the cached set, or builds and
 * stores a new one. The bitmap and layer helpers prefix keys with the ani directory and then hand
 * them to BitmapRenderer.
 */
package app.ads;

import android.content.Context;

import java.util.HashMap;

/**
 * Animations (.ani files) and the images they name, all under getDirectory(); each animation is
 * read once and shared until ResourceLoader drops it at a scene switch.
 */
public class AssetCache {
	/**
	 * Keyed by the name exactly as given, so one animation under two different names is read
	 * twice.
	 */
	static final HashMap<String, AnimationSet> sets = new HashMap<String, AnimationSet>();

	public static String getDirectory() {
		return "ani";
	}

	public static BitmapEntry getOrLoadBitmapEntry(String key, boolean free) {
		// Example: key hero becomes ani/hero before BitmapRenderer sees it.
		return BitmapRenderer.getOrLoadBitmapEntry(getDirectory() + "/" + key, free);
	}

	public static LayerEntry getOrCreateLayer(String key, int x, int y, int width, int height, int rotation, boolean free) {
		return BitmapRenderer.getOrCreateLayer(getDirectory() + "/" + key, x, y, width, height, rotation, free);
	}

	public static AnimationSet load(Context context, String name) {
		return load(context, name, true);
	}

	/**
	 * free false keeps the animation, and its images, through scene switches.
	 */
	public static AnimationSet load(Context context, String name, boolean free) {
		AnimationSet set = sets.get(name);
		// The free flag counts only on the first load of a name; later calls get the set as it was
		// first made.
		if (set == null) {
			set = new AnimationSet(context, name, free);
			sets.put(name, set);
		}
		return set;
	}
}
