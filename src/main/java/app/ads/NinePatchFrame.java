/*
 * Builds a fixed-size bitmap once by drawing a loaded image into it. A valid nine-patch chunk
 * makes the image stretch as a nine-patch; otherwise it is scaled as a plain bitmap. Drawing then
 * blits only this prebuilt bitmap at the stored offsets, so changing the size means building a new
 * frame. x and y serve as the width and height.
 */
package app.ads;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

public class NinePatchFrame {
	private Bitmap bitmap;
	private int offsetX = 0;
	private int offsetY = 0;
	private int x;
	private int y;
	
	public NinePatchFrame(Context context, int x, int y, String filename) {
		build(context, x, y, filename, true);
	}
	
	public NinePatchFrame(Context context, int x, int y, String filename, boolean free) {
		build(context, x, y, filename, free);
	}
	
	private void build(Context context, int x, int y, String filename, boolean free) {
		Resources res = context.getResources();
		Drawable drawable = null;
		Bitmap bitmap = ImageLoader.load(filename, free);
			
		// Without a valid chunk, a plain bitmap drawable is used, so it is scaled to the bounds.
		byte[] chunk = ChunkExtractor.getNinePatchChunk(bitmap);
		if(NinePatch.isNinePatchChunk(chunk)){
			drawable = new NinePatchDrawable(res, bitmap, chunk, new Rect(), "");
	    	((NinePatchDrawable)drawable).setTargetDensity(bitmap.getDensity());
        } else {
        	drawable = new BitmapDrawable(res, bitmap);
        	((BitmapDrawable)drawable).setTargetDensity(bitmap.getDensity());
        }
	    
		Rect paddings = new Rect();
	    offsetX = 0;
	    offsetY = 0;
	    this.x = x;
	    this.y = y;
	    // Bitmap.createBitmap throws when the width or height is zero or less. The loaded source
	    // bitmap is not kept once it has been drawn.
	    this.bitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888); 
	    Canvas canvas = new Canvas();
	    // The drawable is laid out one pixel beyond every side, and the clip set to 0..x by 0..y
	    // cuts off that outer ring.
	    drawable.setBounds(-1, -1, x + 1, y + 1);
	    canvas.setBitmap(this.bitmap);
	    canvas.save();
	    paddings.set(0, 0, x, y);
		canvas.clipRect(paddings);
		drawable.draw(canvas);
	    canvas.restore();
	}
	
	public final void reset() {
	}
	
	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}
	
	public final void draw(Canvas canvas, Paint paint) {
		BitmapRenderer.drawBitmap(canvas, paint, bitmap, offsetX, offsetY);
	}	
	
	public int getHeight() {
		return y;
	}
	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}
	public int getWidth() {
		return x;
	}
	public int getOffsetX() {
		return offsetX;
	}
	public int getOffsetY() {
		return offsetY;
	}

	/**
	 * After this call, draw passes a null bitmap, which drawBitmap skips.
	 */
	public void recycle() {
		if(bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
	}	
}
