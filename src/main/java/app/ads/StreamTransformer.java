/*
 * Lets loadBitmap replace an asset stream before it is decoded; returning null skips decoding.
 */
package app.ads;

import java.io.InputStream;

public interface StreamTransformer {
	public InputStream transform(InputStream input);
}
