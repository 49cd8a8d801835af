/*
 * ToggleImage that draws a bold label centred on the image, white normally and red while pressed,
 * unless other colours are set. The label's offset uses the item's size at the time of setLabel or
 * setTextSize; later resizing does not move it.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class LabeledImage extends ToggleImage {

	private String label;
	
	private int normalColor = Color.WHITE;
	
	private int selectedColor = Color.RED;
	
	private int textX, textY;
	
	private int textSize = 12;
	
	/**
	 * The label is laid out after super has sized the item from the normal image.
	 */
	public LabeledImage(Bitmap normalImage, Bitmap selectedImage, String text, Paint paint) {
		super(normalImage, selectedImage);
		setLabel(text, paint);
	}

	/**
	 * This also changes the caller's paint text size, and it re-centres any current label for the
	 * new size.
	 */
	public void setTextSize(int size, Paint paint) {
		paint.setTextSize(size);
		this.textSize = size;
		if (label != null) {
			int labelWidth = TextRenderer.measureText(paint, label, size);
			int labelHeight = TextRenderer.measureHeight(paint, size);
			textX = ((getWidth() - labelWidth) >> 1);
			textY = ((getHeight() - labelHeight) >> 1);
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);

		if (label != null) {
			paint.setColor(isPressed() ? selectedColor : normalColor);
			paint.setTextSize(this.textSize);
			paint.setFakeBoldText(true);
			paint.setAntiAlias(true);
			TextRenderer.drawText(canvas, paint, label, getX() + textX,
					getY() + textY);
		}
	}

	/**
	 * Example: width 80, label 40 wide and 12 high, height 30 gives textX 20 and textY 9. A null
	 * label leaves the old offsets and draws no text.
	 */
	public void setLabel(String label, Paint paint) {
		this.label = label;
		if (label != null) {
			int labelWidth = TextRenderer.measureText(paint, label, this.textSize);
			int labelHeight = TextRenderer.measureHeight(paint, this.textSize);
			textX = ((getWidth() - labelWidth) >> 1);
			textY = ((getHeight() - labelHeight) >> 1);
		}
	}

	public void setNormalColor(int normalColor) {
		this.normalColor = normalColor;
	}

	public void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
	}
}
