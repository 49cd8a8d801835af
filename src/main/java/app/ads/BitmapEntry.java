/*
 * Holds one decoded bitmap under a key, together with its position in the renderer's bitmap list
 * and an active flag.
 */
package app.ads;

import android.graphics.Bitmap;

/**
 * A cached decoded bitmap; its width and height are the bitmap's pixel size.
 */
public class BitmapEntry extends BaseSprite {
	private String key;
	private Bitmap bitmap;
	
	public BitmapEntry(String key, Bitmap bitmap, int index, boolean active) {
		init(key, bitmap, index, active);
	}
	
	private void init(String key, Bitmap bitmap, int index, boolean active) {
		this.key = key;
		this.bitmap = bitmap;
		this.index = index;
		this.active = active;
		setWidth(bitmap.getWidth());
		setHeight(bitmap.getHeight());
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public String getKey() {
		return key;
	}
	public int getIndex() {
		return index;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}	
	/**
	 * When active is true, this recycles the bitmap and returns true, so releaseUnused removes the
	 * entry. Otherwise it returns false and the bitmap is kept.
	 */
	public boolean isReleasable() {
		if(active) {
			recycle();
		}
		return active;
	}
	
	public void recycle() {
		if(bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}
}
