/*
 * Wraps an asset stream in a DataInputStream for the readInt and readUTF formats used by the map
 * readers; the caller must close it.
 */
package app.ads;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Opens the game's data files from the app's assets.
 */
public class AssetLoader {

	/** Returns null when there is no such asset. */
	public static DataInputStream openStream(Context context, String path) {
		try {
			return new DataInputStream(context.getAssets().open(path));
		} catch (IOException e) {
			// Any IOException, including a missing file, becomes null, so callers must check for
			// null.
			return null;
		}
	}
}
