/*
 * Draws an attachment image anchored at a percentage point of the image, with a normal and a
 * mirrored layer. The base image is named prefix + suffix and is used only when fromFile is set.
 * overrideFrame switches to the image named frameId + prefix + suffix and keeps that choice until
 * reset. reset goes back to the base image and hides the layer when fromFile is false. refresh
 * fetches the cache positions again after the lists change.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;

public class LayerFrame extends BaseFrame {
	private String prefix;
	private String suffix;
	private int percentX;
	private int percentY;
	private int rotation;
	private boolean fromFile;
	
	private int width;
	private int x;
	private int y;
	private int drawIndex;
	private int flippedDrawIndex;
	private int drawWidth;
	private int drawX;
	private int drawY;
	private boolean dynamic;
	private boolean active;
	private int lastFrameId;
	
	public LayerFrame(LayerFrame source) {
		// The copy always passes true for free, whatever the source was built with.
		init(source.getPrefix(), source.getSuffix(), source.getPercentX(), source.getPercentY(), source.getRotation(), source.isFromFile(), true);
	}
	
	public LayerFrame(String prefix, String suffix, int percentX, int percentY, int rotation, boolean fromFile, boolean free) {
		init(prefix, suffix, percentX, percentY, rotation, fromFile, free);
	}

	private void init(String prefix, String suffix, int percentX, int percentY, int rotation, boolean fromFile, boolean free) {
		this.prefix = prefix;
		this.suffix = suffix;
		this.percentX = percentX;
		this.percentY = percentY;
		this.rotation = rotation;
		this.fromFile = fromFile;
		this.free = free;
		
		if(fromFile) {
			BitmapEntry entry = AssetCache.getOrLoadBitmapEntry(prefix + suffix, free);
			width = entry.getWidth();
			int h = entry.getHeight();
			this.normalIndex = BitmapRenderer.getOrCreateLayer(entry.getKey(), 0, 0, width, h, rotation, free).getIndex();
			this.flippedIndex = BitmapRenderer.getOrCreateLayer(entry.getKey(), 0, 0, width, h, BitmapRenderer.getInverseRotation(rotation), free).getIndex();
			
			// The anchor offset uses integer division on the unswapped image size. For example, a
			// width of 64 at 50 percent gives 32. Only afterwards is width replaced by the height
			// when the code swaps the axes.
			x = width * percentX / 100;
			y = h * percentY / 100;
			if(BitmapRenderer.isSwapped(rotation)) {
				width = h;
			}
		}
		reset();
	}
	
	public void reset() {
		dynamic = false;
		drawIndex = this.normalIndex;
		flippedDrawIndex = this.flippedIndex;
		drawWidth = width;
		drawX = x;
		drawY = y;
		active = fromFile;
	}
	
	/**
	 * The anchor is worked out again from the new image's size, and the layer becomes visible even
	 * when fromFile is false.
	 */
	public void overrideFrame(int frameId) {
		dynamic = true;
		lastFrameId = frameId;
		BitmapEntry entry = AssetCache.getOrLoadBitmapEntry(frameId + prefix + suffix, free);
		drawWidth = entry.getWidth();
		int h = entry.getHeight();
		drawIndex = BitmapRenderer.getOrCreateLayer(entry.getKey(), 0, 0, drawWidth, h, rotation, free).getIndex();
		flippedDrawIndex = BitmapRenderer.getOrCreateLayer(entry.getKey(), 0, 0, drawWidth, h, BitmapRenderer.getInverseRotation(rotation), free).getIndex();
		
		drawX = drawWidth * percentX / 100;
		drawY = h * percentY / 100;
		if(BitmapRenderer.isSwapped(rotation)) {
			drawWidth = h;
		}
		active = true;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, int x, int y, boolean flipped, float radians) {
		// Unflipped, the image starts at x - drawX. Flipped, it starts at x + drawX - drawWidth,
		// which mirrors the anchor. For example, with drawWidth 64, drawX 16 and x 100, the
		// flipped image covers 52 to 116, and its anchor lands at 116 - 16 = 100.
		if(active) {
			if(flipped) {
				BitmapRenderer.drawLayerRotated(canvas, paint, flippedDrawIndex, x + drawX - drawWidth, y - drawY, radians);
			} else {
				BitmapRenderer.drawLayerRotated(canvas, paint, drawIndex, x - drawX, y - drawY, radians);
			}
		}
	}
	
	public void refresh() {
		// An override keeps its draw position and offsets and only fetches new cache positions. A
		// base image fetches new positions and then calls reset to copy them into the draw fields.
		// A layer that is neither keeps its stored positions.
		if(dynamic) {
			BitmapEntry entry = AssetCache.getOrLoadBitmapEntry(lastFrameId + prefix + suffix, free);
			int h = entry.getHeight();
			this.drawIndex = BitmapRenderer.getOrCreateLayer(entry.getKey(), 0, 0, entry.getWidth(), h, rotation, free).getIndex();
			this.flippedDrawIndex = BitmapRenderer.getOrCreateLayer(entry.getKey(), 0, 0, entry.getWidth(), h, BitmapRenderer.getInverseRotation(rotation), free).getIndex();
		} else if(fromFile) {
			BitmapEntry entry = AssetCache.getOrLoadBitmapEntry(prefix + suffix, free);
			int h = entry.getHeight();
			this.normalIndex = BitmapRenderer.getOrCreateLayer(entry.getKey(), 0, 0, entry.getWidth(), h, rotation, free).getIndex();
			this.flippedIndex = BitmapRenderer.getOrCreateLayer(entry.getKey(), 0, 0, entry.getWidth(), h, BitmapRenderer.getInverseRotation(rotation), free).getIndex();
			reset();
		}
	}

	public String getPrefix() {
		return prefix;
	}

	public String getSuffix() {
		return suffix;
	}

	public int getPercentX() {
		return percentX;
	}

	public int getPercentY() {
		return percentY;
	}

	public int getRotation() {
		return rotation;
	}

	public boolean isFromFile() {
		return fromFile;
	}
	
}
