/*
 * Overlay item that hosts an AnimatedImage: each refresh advances the model one frame, and draw
 * paints it at the item's position shifted by the model's offsets. A mirrored model is moved right
 * by its width plus offset instead.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ProgressItem extends OverlayItem {
		
		private AnimatedImage model;
		
		private int textX, textY;

		@Override
		public void refresh() {
			if (model != null) {
				model.nextFrame();
			}
		}

		@Override
		public void setX(int x) {
			super.setX(x);
			if (model != null) {
				if (model.isMirrored()) {
					// Example: x 50, width 30, offsetX 5 gives 85 when mirrored and 45 when not.
					textX = x + model.getWidth()+ model.getOffsetX();
				} else {
					textX = x - model.getOffsetX();
				}
			}
		}

		@Override
		public void draw(Canvas canvas, Paint paint) {
			if (model != null) {
				//这是关键，必须用带OffsetX的xy值进行绘制
				model.draw(canvas, paint, textX, textY);
			}
		}

		/**
		 * setX and setY run again so the drawing point is worked out for the new model. A null
		 * model fails at getWidth.
		 */
		public void bind(AnimatedImage model) {
			this.model = model;
			setX(getX());
			setY(getY());
			setWidth(model.getWidth());
			setHeight(model.getHeight());
		}

		@Override
		public void setY(int y) {
			super.setY(y);
			if (model != null) {
				textY = y - model.getOffsetY();
			}
		}
}
