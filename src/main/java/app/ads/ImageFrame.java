/*
 * Draws one fixed crop of a named image, with its rotation code, through two cached layers: one
 * for the normal view and one for the mirrored code from getInverseRotation.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ImageFrame extends BaseFrame {
	private String imageName;
	private int x;
	private int y;
	private int rotation;
	private int width;
	private int height;
	
	/**
	 * This is the displayed width, which is the source height when the code swaps the axes. For
	 * example, width 30, height 20 and code 1 give 20.
	 */
	private int drawSourceX;
	
	public ImageFrame(String imageName, int x, int y, int width, int height, int rotation, boolean free) {
		init(imageName, x, y, width, height, rotation, free);
	}
	
	private void init(String imageName, int x, int y, int width, int height, int rotation, boolean free) {
		this.imageName = imageName;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.rotation = rotation;
		this.free = free;
		
		this.normalIndex = AssetCache.getOrCreateLayer(imageName, x, y, width, height, rotation, free).getIndex();
		this.flippedIndex = AssetCache.getOrCreateLayer(imageName, x, y, width, height, BitmapRenderer.getInverseRotation(rotation), free).getIndex();
		
		if(BitmapRenderer.isSwapped(rotation)) {
			drawSourceX = height;
		} else {
			drawSourceX = width;
		}
	}
	
	/**
	 * This is called after the cache lists change, because the stored positions may then be stale.
	 * drawSourceX needs no update, since the size and rotation do not change.
	 */
	public void reload() {
		this.normalIndex = AssetCache.getOrCreateLayer(imageName, x, y, width, height, rotation, free).getIndex();
		this.flippedIndex = AssetCache.getOrCreateLayer(imageName, x, y, width, height, BitmapRenderer.getInverseRotation(rotation), free).getIndex();
	}
	
	@Override
	public void draw(Canvas canvas, Paint paint, int x, int y, boolean flipped, float radians) {
		// The mirrored view is shifted left by its displayed width, so it ends at x instead of
		// starting there. With drawSourceX 20 and x 100, it is drawn from 80.
		if(flipped) {
			BitmapRenderer.drawLayerRotated(canvas, paint, flippedIndex, x - drawSourceX, y, radians);
		} else {
			BitmapRenderer.drawLayerRotated(canvas, paint, normalIndex, x, y, radians);
		}
	}
}
