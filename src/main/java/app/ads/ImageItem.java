/*
 * Overlay item that draws one bitmap at its position. Setting an image also resizes the item to
 * that bitmap, so the image must not be null.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 图像组件
 */
public class ImageItem extends OverlayItem {

	private Bitmap image;

	public ImageItem(Bitmap image) {
		super();
		setImage(image);
	}

	public void setImage(Bitmap image) {
		this.image = image;
		setWidth(image.getWidth());
		setHeight(image.getHeight());
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		BitmapRenderer.drawBitmap(canvas, paint, this.image, getX(), getY());
	}
}
