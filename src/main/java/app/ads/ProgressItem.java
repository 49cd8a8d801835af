package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws its animation with offset-adjusted coordinates kept in drawX and drawY.
 */
public class ProgressItem extends OverlayItem {
		
		private AnimatedImage animation;
		
		private int drawX, drawY;

		@Override
		public void refresh() {
			if (animation != null) {
				animation.nextFrame();
			}
		}

		@Override
		public void setX(int x) {
			super.setX(x);
			if (animation != null) {
				if (animation.isMirrored()) {
					// A mirrored animation is shifted right by its width plus its offset. Otherwise
					// the offset is subtracted.
					drawX = x + animation.getWidth()+ animation.getOffsetX();
				} else {
					drawX = x - animation.getOffsetX();
				}
			}
		}

		@Override
		public void draw(Canvas canvas, Paint paint) {
			if (animation != null) {
				//这是关键，必须用带OffsetX的xy值进行绘制
				animation.draw(canvas, paint, drawX, drawY);
			}
		}

		public void bind(AnimatedImage animation) {
			this.animation = animation;
			// Reapplies the position so drawX and drawY are worked out for the new animation. The size
			// then follows the animation.
			setX(getX());
			setY(getY());
			setWidth(animation.getWidth());
			setHeight(animation.getHeight());
		}

		@Override
		public void setY(int y) {
			super.setY(y);
			if (animation != null) {
				drawY = y - animation.getOffsetY();
			}
		}
}
