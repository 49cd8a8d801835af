/*
 * Overlay item that draws its normal bitmap, or the selected one while pressed, each centred in
 * the item. When not visible, it draws the disabled bitmap at the normal offsets if one is set. A
 * null bitmap for the current state draws nothing. The size comes from the normal image at
 * construction, and setWidth and setHeight centre both images again.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ToggleImage extends OverlayItem {

	private Bitmap normalImage;
	private Bitmap selectedImage;
	private Bitmap disabledImage;

	private int normalX, normalY;
	private int selectedX, selectedY;

	/**
	 * Right after sizing from the normal image, its offsets are 0. With a null normal image the
	 * item keeps its default size.
	 */
	public ToggleImage(Bitmap normalImage, Bitmap selectedImage) {
		this.normalImage = normalImage;
		if(normalImage != null){
			setWidth(normalImage.getWidth());
			setHeight(normalImage.getHeight());
			normalX = getWidth() - normalImage.getWidth() >> 1;
			normalY = getHeight() - normalImage.getHeight() >> 1;
		}
		this.selectedImage = selectedImage;
		if(selectedImage != null){
			// Example: width 60, selected 50 gives selectedX 5; a wider image gives a negative
			// offset, since >> 1 rounds down.
			selectedX = getWidth() - selectedImage.getWidth() >> 1;
			selectedY = getHeight() - selectedImage.getHeight() >> 1;
		}
	}

	/**
	 * Shown only while the item is not visible, at the normal image's offsets.
	 */
	public void setDisabledImage(Bitmap disabledImage) {
		this.disabledImage = disabledImage;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		Bitmap bmp;
		int drawX, drawY;
		if (!isVisible()) {
			if(disabledImage == null){
				return;
			}
			bmp = disabledImage;
			drawX = getX() + normalX;
			drawY = getY() + normalY;
		} else if (isPressed()) {
			if(selectedImage == null){
				return;
			}
			bmp = selectedImage;
			drawX = getX() + selectedX;
			drawY = getY() + selectedY;
		} else {
			if(normalImage == null){
				return;
			}
			bmp = normalImage;
			drawX = getX() + normalX;
			drawY = getY() + normalY;
		}
	
		BitmapRenderer.drawBitmap(canvas, paint, bmp, drawX, drawY);
	}

	@Override
	public void setWidth(int width) {
		super.setWidth(width);
		if(normalImage != null){
			normalX = getWidth() - normalImage.getWidth() >> 1;
		}
		if(selectedImage != null){
			selectedX = getWidth() - selectedImage.getWidth() >> 1;
		}
	}

	/**
	 * Swapping an image keeps the old offsets and size; call setWidth and setHeight to centre it
	 * again.
	 */
	public void setNormalImage(Bitmap normalImage) {
		this.normalImage = normalImage;
	}

	@Override
	public void setHeight(int height) {
		super.setHeight(height);
		if(normalImage != null){
			normalY = getHeight() - normalImage.getHeight() >> 1;
		}
		if(selectedImage != null){
			selectedY = getHeight() - selectedImage.getHeight() >> 1;
		}
	}

	public void setSelectedImage(Bitmap selectedImage) {
		this.selectedImage = selectedImage;
	}
}
