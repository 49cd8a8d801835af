package app.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The position is an anchor: the bitmap sits centred on it horizontally, with its bottom
 * bottomMargin above it.
 */
public class ImageSprite extends Sprite {

	protected int x2, y2;
	
	private Bitmap image;
	
	private int bottomMargin;
	
	private int baseX, baseY;
	
	public ImageSprite(Bitmap image, int bottomMargin) {
		this.image = image;
		this.bottomMargin = bottomMargin;
	}

	@Override
	public void setSize(int w, int h) {
		super.setSize(w, h);
		this.x2 = baseX - w;
		this.y2 = baseY - h;
		updateBounds();
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		BitmapRenderer.drawBitmap(canvas, paint, image, x2, y2);
	}

	@Override
	public boolean contains(int x, int y) {
		// Edges count as inside.
		return x >= x2 && x <= x2 + image.getWidth() && y >= y2
				&& y <= y2 + image.getHeight();
	}

	@Override
	protected void updateBounds() {
		// contains() reads x2 and y2; the sprite's map position stays where it was placed.
	}

	@Override
	protected void onPositionChanged() {
		// A 64x48 image at (100,200) with margin 4 gives base (68,148).
		this.baseX = getX() - (image.getWidth() >> 1);
		this.baseY = getY() - image.getHeight() - bottomMargin;
	}
}
