/*
 * Static drawing helpers. Each one puts back any paint setting it changes, so callers can pass a
 * shared paint without it drifting.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Text and rectangle drawing for the game's items. Text is placed by the top of its line, not its
 * baseline; measuring at a size leaves the paint's own size unchanged.
 */
public class TextRenderer {

	public static void drawText(Canvas canvas, Paint paint, String text, int x, int y) {
		// ascent is negative, so the baseline sits below y and the text's top lands at y; with y
		// 100 and ascent -18 the baseline is 118.
		canvas.drawText(text, x, y - paint.ascent(), paint);
	}

	/** Width of text at the given size; 0 for null. */
	public static int measureText(Paint paint, String text, int size) {
		if (text == null) {
			return 0;
		}
		float old = paint.getTextSize();
		paint.setTextSize(size);
		// The width is truncated to whole pixels.
		int width = (int) paint.measureText(text);
		paint.setTextSize(old);
		return width;
	}

	/** Line height at the given size. */
	public static int measureHeight(Paint paint, int size) {
		float old = paint.getTextSize();
		paint.setTextSize(size);
		// The line height is rounded up, so text centred with it never gets a fraction of a pixel
		// too little space.
		int height = (int) Math.ceil(paint.descent() - paint.ascent());
		paint.setTextSize(old);
		return height;
	}

	public static void fillRect(Canvas canvas, Paint paint, int x, int y, int width, int height) {
		Paint.Style old = paint.getStyle();
		// The fill style is set only for this rectangle and then put back.
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
		paint.setStyle(old);
	}
}
