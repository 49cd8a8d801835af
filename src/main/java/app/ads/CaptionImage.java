/*
 * Image item that can draw a bold label over its bitmap, centred across the image's width and,
 * when the paint is centre-aligned, down its height.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

public class CaptionImage extends ImageItem {

		private Rect bounds;
		
		private String label;
		
		private int textSize = 24;
		
		private int textColor = Color.RED;
		
		private int textX = 0;
		
		private int textY = 0;
		
		public CaptionImage(Bitmap image) {
			super(image);
			bounds = new Rect();
		}

		@Override
		public void draw(Canvas canvas, Paint paint) {
			super.draw(canvas, paint);
			if(!TextUtils.isEmpty(label)){
				paint.setColor(textColor);
				paint.setTextSize(textSize);
				paint.setColor(textColor);
				paint.setFakeBoldText(true);
				TextRenderer.drawText(canvas, paint, label, getX() + textX, getY() + textY + bounds.top);
				// reset returns the paint to its defaults, so any settings the caller made before
				// draw are lost too.
				paint.reset();
			}
		}
		
		/**
		 * The position uses the current width, height and textSize, so set those first; changing
		 * them later does not move the label. Example: width 100, label 40 wide gives textX 30.
		 * With another alignment textY keeps its last value, 0 at first.
		 */
		public void setLabel(String label, Paint paint){
			this.label = label;
			int labelWidth = TextRenderer.measureText(paint, label, this.textSize);
			int labelHeight = TextRenderer.measureHeight(paint, this.textSize);
			textX = getWidth() - labelWidth >> 1;
			if(Paint.Align.CENTER == paint.getTextAlign()){
				textY = getHeight() - labelHeight >> 1;
			}
		}

		public void setTextSize(int textSize) {
			this.textSize = textSize;
		}

		public void setTextColor(int textColor) {
			this.textColor = textColor;
		}
}
