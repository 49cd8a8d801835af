/*
 * Overlay item that draws a SpriteSheet built from one bitmap, a frame count and a reversed flag,
 * at the item's position.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class AnimatedImage2 extends OverlayItem {

	private SpriteSheet frames;

	public AnimatedImage2(Bitmap bitmap, int number, boolean reversed) {
		super();
		frames = new SpriteSheet(bitmap, number, reversed);
		// The item takes one frame's width and height as its size, not the whole bitmap's.
		setWidth(frames.getFrameWidth());
		setHeight(frames.getFrameHeight());
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		frames.draw(canvas, paint, getX(), getY());
	}

}
