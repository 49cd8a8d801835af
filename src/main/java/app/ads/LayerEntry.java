/*
 * Holds one cached layer that records which part of a bitmap to draw and which rotation code to
 * use. It draws through the bitmap list position it has stored.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A cached crop-and-rotate of one bitmap; its width and height are the drawn size.
 */
public class LayerEntry extends BaseSprite {
	private String key;
	private int sourceX;
	private int sourceY;
	private int sourceWidth;
	private int sourceHeight;
	private int rotation;
	
	/**
	 * This is the position of the source bitmap in the renderer's bitmap list. It must be
	 * refreshed through reloadBitmap whenever that list is compacted.
	 */
	private int bitmapIndex;
	
	public LayerEntry(String key, int index, int sourceX, int sourceY, int sourceWidth, int sourceHeight, int rotation, boolean active) {
		init(key, index, sourceX, sourceY, sourceWidth, sourceHeight, rotation, active);
	}
	
	private void init(String key, int index, int sourceX, int sourceY, int sourceWidth, int sourceHeight, int rotation, boolean active) {
		this.key = key;
		this.index = index;
		this.sourceX = sourceX;
		this.sourceY = sourceY;
		this.sourceWidth = sourceWidth;
		this.sourceHeight = sourceHeight;
		this.rotation = rotation;
		this.active = active;
		
		reloadBitmap();
		
		// Swapping codes exchange the reported size. For example, a 40x10 source with code 3
		// reports a width of 10 and a height of 40.
		if(BitmapRenderer.isSwapped(rotation)) {
			setWidth(sourceHeight);
			setHeight(sourceWidth);
		} else {
			setWidth(sourceWidth);
			setHeight(sourceHeight);
		}
	}
	
	public void draw(Canvas canvas, Paint paint, int x, int y, float radians) {
		BitmapRenderer.drawBitmapEntryRotated(canvas, paint, bitmapIndex, sourceX, sourceY, sourceWidth, sourceHeight, x, y, rotation, radians);
	}
	
	public String getKey() {
		return key;
	}
	public int getIndex() {
		return index;
	}
	public int getSourceX() {
		return sourceX;
	}
	public int getSourceY() {
		return sourceY;
	}
	public int getSourceWidth() {
		return sourceWidth;
	}
	public int getSourceHeight() {
		return sourceHeight;
	}
	public int getRotation() {
		return rotation;
	}
	
	public boolean isActive() {
		return active;
	}
	
	/**
	 * The lookup passes this layer's active flag on. When the flag is false, the shared bitmap is
	 * marked inactive as well. If the bitmap cannot be loaded, the lookup returns null.
	 */
	public void reloadBitmap() {
		this.bitmapIndex = BitmapRenderer.getOrLoadBitmapEntry(key, active).getIndex();
	}
}
