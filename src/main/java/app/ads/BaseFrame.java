/*
 * Base class for animation frames; each holds one cache index for normal drawing and one for
 * mirrored drawing.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class BaseFrame {
	protected int normalIndex;
	protected int flippedIndex;
	protected boolean free;
	
	public abstract void draw(Canvas canvas, Paint paint, int x, int y, boolean flipped, float radians);
}
