/*
 * Horizontal slider with a background, a progress fill and a thumb drawable, holding a progress
 * from 0 to max. A touch's x is mapped over the item's full width to a progress value, and the
 * listener receives that fraction. A drag begins only when a move passes the system touch slop,
 * but a release inside the item always applies its position. The drawables' bounds are laid out
 * again after each change of position or progress.
 */
package app.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class SeekBar extends OverlayItem{
	
	private int max = 100;
	
	private int progress = 0;
	
	protected Drawable background;
	protected Drawable progressDrawable;
	protected Drawable thumb;
	
	protected ProgressListener listener3;
	
	private float touchStartX;
	
	private final int touchSlop;
	
	private boolean dragging;
	
	/**
	 * Example: clamp(120, 0, 100) gives 100 and clamp(-5, 0, 100) gives 0.
	 */
	public static int clamp(int value, int low, int high) {
	    return value < low ? low : (value > high ? high : value);
	}
	
	/**
	 * Width starts at 200 and height is the thumb's intrinsic height, so thumb must not be null.
	 * Bounds are first laid out by setX, setY or setProgress.
	 */
	public SeekBar(Context context, Drawable background, Drawable progress, Drawable thumb){
		setWidth(200);
		setHeight(thumb.getIntrinsicHeight());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		this.background = background;
		this.progressDrawable = progress;
		this.thumb = thumb;
	}
	
	/**
	 * Stores the value clamped to 0..max and lays out again.
	 */
	private void applyProgress(int newProgress, boolean user, boolean animate){
		progress = newProgress;
		progress = clamp(newProgress, 0, max);
		layoutDrawables();
	}
	
	private void onTouchDown(MotionEvent event) {  
		beginDrag();
		updateProgress(event);
		if (thumb != null) {
			layoutDrawables();
		}
    }
	
	/**
	 * Maps over the full width, not the inset track. Example: width 200 and a touch 50 pixels from
	 * the left give scale 0.25 and progress 25. A touch beyond either end gives 0 or 1. The
	 * listener hears the scale even when the value did not change.
	 */
	private void updateProgress(MotionEvent event){
		int eventX = Math.round(event.getX()) - getX();
		int eventY = Math.round(event.getY()) - getY();
		int width = getWidth();
        int available = width;
        
        float scale;
        if (eventX < 0) {
            scale = 0;
        } else if (eventX > width) {
            scale = 1;
        } else {
            scale = (float)eventX / available;
        }
        
        float progressPos = 0;
        int progress = Math.round(progressPos + max * scale);
        applyProgress(progress, true, false);
        if(listener3 != null){
        	listener3.onProgressChanged(scale);
        }
	}
	
	/**
	 * The background is inset by half the thumb width on each side. The progress width is
	 * progress*trackWidth/max, clamped between the progress drawable's own width and the
	 * background width. With width 200, thumb 20 and progress 50: 180 * 50 / 100 = 90.
	 */
	private void layoutDrawables(){
        Rect bounds = new Rect(getX(), getY(), getX() + getWidth(), getY() + getHeight());
        int thumbWidth = thumb.getIntrinsicWidth();

        // The background is centred vertically in the item.
        int offsetHight = bounds.top + (bounds.height() - background.getIntrinsicHeight()) / 2;
        // Despite its name, this is the top of the progress drawable, also centred vertically.
        int thumbHeight = bounds.top + (bounds.height() - progressDrawable.getIntrinsicHeight()) / 2;
        
        Rect backgroundBounds = new Rect(bounds.left + thumbWidth / 2,
        		offsetHight, bounds.right - thumbWidth / 2, 
        		offsetHight + background.getIntrinsicHeight());
        int maxProgressWidth = backgroundBounds.width();
        // The product is formed in int before dividing, so fractions are dropped.
        int progressWidth = clamp(
        		Math.round(progress * maxProgressWidth / max), 
        		progressDrawable.getIntrinsicWidth(), maxProgressWidth);        
        Rect progressBounds = new Rect(backgroundBounds.left,
        		thumbHeight, backgroundBounds.left + progressWidth,
        		thumbHeight + progressDrawable.getIntrinsicHeight());
        
        // The thumb is centred on the progress end. Example: progress right at left + 100 with
        // thumb 20 gives left + 90; it is kept between the item's left and right edges.
        int thumbX = clamp(progressBounds.right - thumbWidth / 2, bounds.left, bounds.right);
        Rect thumbBounds = new Rect(thumbX, bounds.top, thumbX + thumb.getIntrinsicWidth(), bounds.bottom);
        background.setBounds(backgroundBounds);
        progressDrawable.setBounds(progressBounds);
        thumb.setBounds(thumbBounds);
	}
	
	@Override
	public void setX(int x) {
	   super.setX(x);
	   layoutDrawables();
	}

	/**
	 * Each bar is clipped one pixel inside its bounds; the thumb is drawn last, unclipped, on top.
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		Rect bounds = background.getBounds();
		int left = bounds.left + 1;
        int top = bounds.top + 1;
        int right = bounds.right - 1;
        int bottom = bounds.bottom - 1;
		canvas.save();
        canvas.clipRect(left, top, right, bottom);
		background.draw(canvas);
		canvas.restore();
		
		bounds = progressDrawable.getBounds();
		left = bounds.left + 1;
        top = bounds.top + 1;
        right = bounds.right - 1;
        bottom = bounds.bottom - 1;
		canvas.save();
        canvas.clipRect(left, top, right, bottom);
        progressDrawable.draw(canvas);
        canvas.restore();
		
		thumb.draw(canvas);
	}
	
	public void setListener(ProgressListener listener){
		this.listener3 = listener;
	}
	
	@Override
	public boolean handleTouch(MotionEvent ev) {
		if (TouchUtils.hitTest(ev, this) && isVisible()) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = ev.getX();
				break;
			case MotionEvent.ACTION_UP:
				if(!dragging){
					beginDrag();
				}
				updateProgress(ev);
				endDrag();
				break;
			case MotionEvent.ACTION_MOVE:
				if(dragging){
					updateProgress(ev);
				}else{
					final float xDiff = Math.abs(ev.getX() - touchStartX);
	                if (xDiff > touchSlop ) {
	                    onTouchDown(ev);
	                }
				}
				break;
	        case MotionEvent.ACTION_CANCEL:
	        	if (dragging) {
                	endDrag();
                }
	        	layoutDrawables();
                break;
			}
			
			return true;
		}
		
		return super.handleTouch(ev);
	}

	public int getMax() {
		return max;
	}
	
	@Override
	public void setY(int y) {		
		super.setY(y);
		layoutDrawables();
	}

	public int getProgress() {
		return progress;
	}
	
	public static interface ProgressListener{
		void onProgressChanged(float progress);
	}
	
	void endDrag() {
        dragging = false;
    }
	
	void beginDrag() {
        dragging = true;
    }

	/**
	 * Stores the value as given, with no clamp and no listener call; layout still clamps the drawn
	 * width to the track.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		layoutDrawables();
	}
	
}
