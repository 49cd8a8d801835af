/*
 * Overlay item that fills its rectangle with one colour, then puts back the paint's earlier
 * colour. Until setColor is called the colour is 0, which is fully transparent in Android's ARGB
 * format.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBlock extends OverlayItem {
	private int color;

	@Override
	public void draw(Canvas canvas, Paint paint) {
		int oldColor = paint.getColor();
		paint.setColor(this.color);
		TextRenderer.fillRect(canvas, paint, getX(), getY(), getWidth(),
				getHeight());
		paint.setColor(oldColor);
	}

	public void setColor(int color) {
		this.color = color;
	}
}
