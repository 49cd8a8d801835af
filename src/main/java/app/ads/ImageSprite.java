/*
 * Map sprite whose bitmap is centred on the sprite's x and ends bottomMargin above its y.
 * onPositionChanged fixes that base point in map coordinates, and setMapOffset turns it into the
 * screen point used by draw and contains. The screen point changes only in setMapOffset, so it
 * must be called again after the sprite moves.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ImageSprite extends Sprite {

	protected int drawX, drawY;
	
	private Bitmap image;
	
	private int bottomMargin;
	
	private int baseX, baseY;
	
	public ImageSprite(Bitmap image, int bottomMargin) {
		this.image = image;
		this.bottomMargin = bottomMargin;
	}

	@Override
	public void setMapOffset(int offsetX, int offsetY) {
		super.setMapOffset(offsetX, offsetY);
		this.drawX = baseX - offsetX;
		this.drawY = baseY - offsetY;
		updateBounds();
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		BitmapRenderer.drawBitmap(canvas, paint, image, drawX, drawY);
	}

	@Override
	public boolean contains(int x, int y) {
		return x >= drawX && x <= drawX + image.getWidth() && y >= drawY
				&& y <= drawY + image.getHeight();
	}

	@Override
	protected void updateBounds() {
		// contains() reads drawX and drawY; the sprite's map position stays where it was placed.
	}

	@Override
	protected void onPositionChanged() {
		this.baseX = getX() - (image.getWidth() >> 1);
		this.baseY = getY() - image.getHeight() - bottomMargin;
	}
}
