/*
 * Overlay item that draws one string in a set color and size, sizing itself from the text's
 * measured width and height through TextRenderer.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class TextLabel extends OverlayItem {
	private String text;
	private int color = Color.WHITE;
	private int textSize = 12;
	private int textOffsetX;
	private int textOffsetY;

	public TextLabel(String text, Paint paint) {
		this.text = text;
		this.setText(text, paint);
	}

	public void setTextSize(int size, Paint paint) {
		this.textSize = size;
		// Measures the text again with the new size, so width and height follow it; the Paint
		// passed in does the measuring.
		setText(text, paint);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// A null text draws nothing.
		if (text != null) {
			paint.setColor(color);
			paint.setTextSize(textSize);
			paint.setAntiAlias(true);
			TextRenderer.drawText(canvas, paint, text, getX() + textOffsetX, getY() + textOffsetY);
		}
	}

	public void setText(String text, Paint paint) {
		this.text = text;
		int w = TextRenderer.measureText(paint, text, textSize);
		int h = TextRenderer.measureHeight(paint, textSize);
		setWidth(w);
		setHeight(h);
		if (text != null) {
			// Centering offsets are half the spare room; with width and height just set to the
			// measured w and h, both come out 0.
			textOffsetX = (getWidth() - w) >> 1;
			textOffsetY = (getHeight() - h) >> 1;
		}
	}

	public void setColor(int color) {
		this.color = color;
	}
}
