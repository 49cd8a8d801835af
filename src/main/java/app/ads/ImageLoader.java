/*
 * Resolves UI image names to files under BitmapRenderer's image directory plus "uiImg/" and the
 * renderer's extension, and loads them through BitmapRenderer, which returns a bitmap it already
 * holds or loads one. Example: name "ok" gives directory + "uiImg/ok" + extension.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageLoader {

	private static String imageDir = "uiImg/";
	
	public static final Bitmap load(String name, boolean free) {
		return BitmapRenderer.getBitmapOrLoad(resolvePath(name), free);
	}
	
	private final static String imageRoot() {
		return BitmapRenderer.getImageDirectory() + imageDir;
	}

	public final static String resolvePath(String name) {
		StringBuilder builder = new StringBuilder(imageRoot());
		builder.append(name).append(BitmapRenderer.getExtension());
		return builder.toString();
	}
	
	/**
	 * Wraps the loaded bitmap in a drawable at the bitmap's own density, with bounds covering its
	 * full pixel size.
	 */
	public final static Drawable getDrawable(String name){
		Bitmap bitmap = getBitmap(name);
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		drawable.setTargetDensity(bitmap.getDensity());
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return drawable;
	}
	
	public final static Bitmap getBitmap(String name){
		// Always loads with free set to true.
		return ImageLoader.load(name, true);
	}
}
