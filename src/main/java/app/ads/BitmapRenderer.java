/*
 * Static renderer and cache shared by the animation classes. It keeps two lists: decoded bitmaps,
 * looked up by key, and layers, which are crop-plus-rotation views of a bitmap, each looked up by
 * key, source rectangle and rotation code. Callers keep list positions, not objects, and draw
 * through them. Removing entries shifts those positions, so releaseUnused must be followed by
 * updateIndices and then by each holder refreshing its stored indices. init must run before any
 * lookup or draw, because both lists are created there.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.InputStream;
import java.util.ArrayList;

public class BitmapRenderer {
	/**
	 * This is used only by loadBitmap to open assets.
	 */
	private static Context context;
	
	/**
	 * An entry's index is its position in the list. It stays correct only until an entry is
	 * removed, and updateIndices renumbers the entries.
	 */
	private static ArrayList<BitmapEntry> bitmapEntries;
	private static ArrayList<LayerEntry> layerEntries;
	
	private static Matrix rotate90;
	private static Matrix rotate180;
	private static Matrix rotate270;
	private static Matrix flip;
	private static Matrix flipRotate90;
	private static Matrix flipRotate180;
	private static Matrix flipRotate270;
	/**
	 * These are scratch values shared by every call to drawBitmapTransformedRotated. Each call
	 * overwrites them before it uses them.
	 */
	private static Matrix scratchMatrix;
	private static int translateX;
	private static int translateY;
	private static int clipRight;
	private static int clipBottom;
	
	private static int screenWidth;
	private static int screenHeight;
	
	public static Bitmap cropRotated(Bitmap source, int x, int y, int width, int height, int rotation) {
		return Bitmap.createBitmap(source, x, y, width, height, getRotationMatrix(rotation), true);
	}
	
	// Matrices are created lazily and cached per rotation code.
	public static Matrix getRotationMatrix(int rotation) {
		// Codes 1 to 3 rotate by 90, 180 and 270 degrees. Codes 4 to 7 mirror horizontally first
		// and then rotate by 0, 90, 180 or 270 degrees. Code 0 and any unknown code return null.
		switch(rotation) {
			case 1:
				if(rotate90 == null) {
					rotate90 = new Matrix();
					rotate90.postRotate(90);
				}
				return rotate90;
			case 2:
				if(rotate180 == null) {
					rotate180 = new Matrix();
					rotate180.postRotate(180);
				}
				return rotate180;
			case 3:
				if(rotate270 == null) {
					rotate270 = new Matrix();
					rotate270.postRotate(270);
				}
				return rotate270;
			case 4:
				if(flip == null) {
					flip = new Matrix();
					flip.postScale(-1, 1);
				}
				return flip;
			case 5:
				if(flipRotate90 == null) {
					flipRotate90 = new Matrix();
					flipRotate90.postScale(-1, 1);
					flipRotate90.postRotate(90);
				}
				return flipRotate90;
			case 6:
				if(flipRotate180 == null) {
					flipRotate180 = new Matrix();
					flipRotate180.postScale(-1, 1);
					flipRotate180.postRotate(180);
				}
				return flipRotate180;
			case 7:
				if(flipRotate270 == null) {
					flipRotate270 = new Matrix();
					flipRotate270.postScale(-1, 1);
					flipRotate270.postRotate(270);
				}
				return flipRotate270;
		}
		return null;
	}
	
	public static LayerEntry getLayer(String key, int sourceX, int sourceY, int sourceWidth, int sourceHeight, int rotation) {
		return getOrCreateLayer(key, sourceX, sourceY, sourceWidth, sourceHeight, rotation, true);
	}
	
	/**
	 * A linear search matches key, source rectangle and rotation exactly. A new entry gets the
	 * current count as its index, which is the position it is appended at. The active flag only
	 * takes effect when an entry is created; an existing match keeps its own flag.
	 */
	public static LayerEntry getOrCreateLayer(String key, int sourceX, int sourceY, int sourceWidth, int sourceHeight, int rotation, boolean active) {
		LayerEntry entry = null;
		int count = layerEntries.size();
		for(int i = 0; i < count; i ++) {
			LayerEntry e = layerEntries.get(i);
			if(e.getKey().equals(key) &&
				e.getSourceX() == sourceX &&
				e.getSourceY() == sourceY &&
				e.getSourceWidth() == sourceWidth &&
				e.getSourceHeight() == sourceHeight &&
				e.getRotation() == rotation) {
				entry = e;
				break;
			}			
		}
		if(entry == null) {
			entry = new LayerEntry(key, count, sourceX, sourceY, sourceWidth, sourceHeight, rotation, active);
			layerEntries.add(entry);
		}
		return entry;
	}
	
	public static BitmapEntry getBitmapEntry(String key) {
		return getOrLoadBitmapEntry(key, true);
	}
	
	/**
	 * If the bitmap fails to load, no entry is added and null is returned. Passing active=false
	 * marks even an existing entry inactive, while active=true never sets an inactive entry back
	 * to active.
	 */
	public static BitmapEntry getOrLoadBitmapEntry(String key, boolean active) {
		BitmapEntry entry = null;
		int count = bitmapEntries.size();
		for(int i = 0; i < count; i ++) {
			BitmapEntry e = bitmapEntries.get(i);
			if(e.getKey().equals(key)) {
				entry = e;
				break;
			}			
		}
		if(entry == null) {
			Bitmap bitmap = loadBitmap(key);
			if(bitmap != null) {
				entry = new BitmapEntry(key, bitmap, count, active);
				bitmapEntries.add(entry);
			}
		}
		if(entry != null && !active) {
			entry.setActive(false);
		}
		return entry;
	}
	
	public static void drawLayer(Canvas canvas, Paint paint, int index, int x, int y) {
		LayerEntry entry = layerEntries.get(index);
		entry.draw(canvas, paint, x, y, 0);		
	}
	
	public static void drawLayerRotated(Canvas canvas, Paint paint, int index, int x, int y, float radians) {
		LayerEntry entry = layerEntries.get(index);
		entry.draw(canvas, paint, x, y, radians);
	}
	
	public static void drawBitmap(Canvas canvas, Paint paint, Bitmap source, int x, int y) {
		if(source != null) {
			canvas.drawBitmap(source, x, y, paint);
		}
	}
	
	public static void drawBitmapRect(Canvas canvas, Paint paint, Bitmap source, int x, int y, int width, int height) {
		if(source != null) {
			canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), new Rect(x, y, x + width, y + height), paint);
		}
	}
	
	public static void drawBitmapTransformed(Canvas canvas, Paint paint, Bitmap source, int sourceX, int sourceY, int sourceWidth, int sourceHeight, int x, int y, int rotation) {
		drawBitmapTransformedRotated(canvas, paint, source, sourceX, sourceY, sourceWidth, sourceHeight, x, y, rotation, 0);
	}
	
	/**
	 * With code 0, the canvas rotates about the destination box's centre and the source rectangle
	 * is drawn straight into it. With any other code, the whole bitmap is drawn through the code's
	 * matrix and clipped to the box. The save in either branch is paired with the single restore
	 * at the end.
	 */
	public static void drawBitmapTransformedRotated(Canvas canvas, Paint paint, Bitmap source, int sourceX, int sourceY, int sourceWidth, int sourceHeight, int x, int y, int rotation, float radians) {
		if(source != null) {
			if(rotation == 0) {
				canvas.save();
				canvas.rotate((float) Math.toDegrees(radians), x + sourceWidth / 2, y + sourceHeight / 2);				
				canvas.drawBitmap(source, new Rect(sourceX, sourceY, sourceX + sourceWidth, sourceY + sourceHeight), new Rect(x, y, x + sourceWidth, y + sourceHeight), paint);
			} else {
				if(scratchMatrix == null) {
					scratchMatrix = new Matrix();
				}
				scratchMatrix.set(getRotationMatrix(rotation));
				// Translation and clip bounds depend on the rotation code; other codes keep the previous values.
				switch(rotation) {
					case 1:
						// For code 1 the rotation maps a point (px, py) to (-py, px), so the
						// source rectangle lands at x' from -sy-h to -sy and y' from sx to sx+w.
						// Adding (x+sy+h, y-sx) moves it to x..x+h, y..y+w, which is exactly the
						// clip box.
						translateX = x + sourceY + sourceHeight;
						translateY = y - sourceX;
						clipRight = x + sourceHeight;
						clipBottom = y + sourceWidth;
						break;
					case 2:
						// For code 2 the source rectangle lands at -sx-w..-sx by -sy-h..-sy.
						// Adding (x+sx+w, y+sy+h) moves it to x..x+w by y..y+h.
						translateX = x + sourceX + sourceWidth;
						translateY = y + sourceY + sourceHeight;
						clipRight = x + sourceWidth;
						clipBottom = y + sourceHeight;
						break;
					case 3:
						translateX = x - sourceY;
						translateY = y + sourceX + sourceWidth;
						clipRight = x + sourceHeight;
						clipBottom = y + sourceWidth;
						break;
					case 4:
						translateX = x + sourceX + sourceWidth;
						translateY = y - sourceY;
						clipRight = x + sourceWidth;
						clipBottom = y + sourceHeight;
						break;
					case 5:
						translateX = x + sourceY + sourceHeight;
						translateY = y + sourceX + sourceWidth;
						clipRight = x + sourceHeight;
						clipBottom = y + sourceWidth;
						break;
					case 6:
						translateX = x - sourceX;
						translateY = y + sourceY + sourceHeight;
						clipRight = x + sourceWidth;
						clipBottom = y + sourceHeight;
						break;
					case 7:
						translateX = x - sourceY;
						translateY = y - sourceX;
						clipRight = x + sourceHeight;
						clipBottom = y + sourceWidth;
						break;
				}			
				// The translation is applied after the rotation, so the rotated source rectangle's
				// top-left corner ends up at (x, y), and the clip hides the rest of the bitmap.
				scratchMatrix.postTranslate(translateX, translateY);
				canvas.save();
				canvas.clipRect(x, y, clipRight, clipBottom);
				// The turn is about the centre of the displayed box, which codes 1, 3, 5 and 7 swap.
				canvas.rotate((float) Math.toDegrees(radians), x + (clipRight - x) / 2, y + (clipBottom - y) / 2);
				canvas.drawBitmap(source, scratchMatrix, paint);
			}
			canvas.restore();
		}		
	}
	
	/**
	 * ArrayList.get throws for an index out of range. Indices must therefore be refreshed after
	 * releaseUnused or clear.
	 */
	public static void drawBitmapEntry(Canvas canvas, Paint paint, int index, int x, int y, int width, int height) {
		BitmapEntry entry = bitmapEntries.get(index);
		if(entry != null) {
			Bitmap bitmap = entry.getBitmap();
			drawBitmapRect(canvas, paint, bitmap, x, y, width, height);
		}
	}
	
	public static void drawBitmapEntryRotated(Canvas canvas, Paint paint, int index, int sourceX, int sourceY, int sourceWidth, int sourceHeight, int x, int y, int rotation, float radians) {
		BitmapEntry entry = bitmapEntries.get(index);
		Bitmap bitmap = entry.getBitmap();
		drawBitmapTransformedRotated(canvas, paint, bitmap, sourceX, sourceY, sourceWidth, sourceHeight, x, y, rotation, radians);
	}
	
	public static void init(Context context) {
		BitmapRenderer.context = context;
		bitmapEntries = new ArrayList<BitmapEntry>();
		layerEntries = new ArrayList<LayerEntry>();
	}
	
	public static void setScreenSize(int screenWidth, int screenHeight) {
		BitmapRenderer.screenWidth = screenWidth;
		BitmapRenderer.screenHeight = screenHeight;
	}
	
	// Rotation code that draws the same image mirrored horizontally.
	public static int getInverseRotation(int rotation) {
		// The mapping pairs 0 with 4, 1 with 7, 2 with 6 and 3 with 5. Code 4 and any unknown code
		// fall through to 0.
		int inverse = 0;
		switch(rotation) {
			case 1:
				inverse = 7;
				break;
			case 2:
				inverse = 6;
				break;
			case 3:
				inverse = 5;
				break;
			case 5:
				inverse = 3;
				break;
			case 6:
				inverse = 2;
				break;
			case 7:
				inverse = 1;
				break;
			case 0:
				inverse = 4;
				break;
		}
		return inverse;
	}
	
	public final static Bitmap getBitmap(String name) {
		return getBitmapOrLoad(name, true);
	}
	
	/**
	 * The free argument is passed on as the entry's active flag.
	 */
	public final static Bitmap getBitmapOrLoad(String name, boolean free) {
		BitmapEntry bitmapEntry = getOrLoadBitmapEntry(name, free);
		if(bitmapEntry != null) {
			return bitmapEntry.getBitmap();
		}
		return null;
	}
	
	private static String imageDir = "image/";

    /**
     * Get image directory
     */
    public static String getImageDirectory() {
        return imageDir;
    }
	
	private static String imageExt = ".png";

    /**
     * Get image extension
     */
    public static String getExtension() {
        return imageExt;
    }
    
    private static StreamTransformer streamTransformer;
	
	/**
	 * Any exception is swallowed and gives null. When a transformer is set, it may replace the
	 * stream, and a null result skips decoding. The stream that is finally held is closed in every
	 * case.
	 */
	public static Bitmap loadBitmap(String path) {
        Bitmap bmp = null;
        InputStream inputStream = null;                
        try {
			inputStream = AssetLoader.openStream(context, path);
			if(inputStream != null) {
				if(streamTransformer != null) {
					inputStream = streamTransformer.transform(inputStream);
				}
				if(inputStream != null) {
					bmp = BitmapFactory.decodeStream(inputStream);
				}
			}
        } catch (Exception e) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
				}
            }
        }
        return bmp;
    }
	
	/**
	 * Layers whose active flag is true are removed. A bitmap is removed when isReleasable returns
	 * true, which also recycles it. After each removal, i is stepped back so the element that
	 * shifted into slot i is checked too.
	 */
	public static void releaseUnused() {
		for(int i = 0; i < layerEntries.size(); i ++) {
			LayerEntry entry = layerEntries.get(i);
			if(entry.isActive()) {
				layerEntries.remove(entry);
				i --;				
			}
		}
		for(int i = 0; i < bitmapEntries.size(); i ++) {
			BitmapEntry entry = bitmapEntries.get(i);
			if(entry.isReleasable()) {
				bitmapEntries.remove(entry);
				i --;
			}			
		}
	}
	
	/**
	 * Codes 1, 3, 5 and 7 turn the image a quarter turn, so its drawn width and height are
	 * swapped.
	 */
	public static boolean isSwapped(int rotation) {
		return rotation == 1 || rotation == 3 || rotation == 5 || rotation == 7;
	}

	/**
	 * Bitmaps are renumbered first, so each layer's reloadBitmap sees fresh positions. A bitmap
	 * that reloadBitmap has to load again is appended with its correct index.
	 */
	public static void updateIndices() {
		for(int i = 0, n = bitmapEntries.size(); i < n; i ++) {
			BitmapEntry entry = bitmapEntries.get(i);
			entry.setIndex(i);
		}
		for(int i = 0, n = layerEntries.size(); i < n; i ++) {
			LayerEntry entry = layerEntries.get(i);
			entry.reloadBitmap();
			entry.setIndex(i);		
		}
	}
	
	/**
	 * Every bitmap is recycled and both lists are emptied. Any index held elsewhere then points
	 * past the end of its list.
	 */
	public static void clear() {
		layerEntries.clear();
		for(int i = 0; i < bitmapEntries.size(); i ++) {
			BitmapEntry entry = bitmapEntries.get(i);
			entry.recycle();
		}
		bitmapEntries.clear();
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}
}
