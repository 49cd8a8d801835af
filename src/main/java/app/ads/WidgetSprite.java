/*
 * Sprite drawn with an AnimatedImage. Its draw position offsetX and offsetY is getX and getY minus
 * the map offset, recomputed on each setMapOffset, and contains hit-tests that position plus the
 * image's own offsets and size. update advances one animation frame after the base hold check.
 */
package app.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class WidgetSprite extends Sprite {
	
	protected AnimatedImage image;
	protected int offsetX, offsetY;

	public WidgetSprite(Context context, String referencedImage){
		image = new AnimatedImage(context, referencedImage);
		initImage();
	}
	
	public WidgetSprite(AnimationSet animationSet){
		image = new AnimatedImage(animationSet);
		initImage();
	}

	private void initImage(){
		image.setFrameDelay(5);
	}
	
	/**
	 * The image is touched only when the delay actually changes.
	 */
	public void setFrameDelay(int frameDelay){
		if(image.getFrameDelay() != frameDelay){
			image.setFrameDelay(frameDelay);
		}
	}
	
	/**
	 * With x 90, viewX 10 and offset 40, getX is 100 and offsetX becomes 60.
	 */
	public void setMapOffset(int xOffset, int yOffset){
		super.setMapOffset(xOffset, yOffset);
		offsetX = getX()-xOffset;
		offsetY = getY()-yOffset;
		updateBounds();
	}
	
	public void draw(Canvas g, Paint p){
		image.draw(g, p, offsetX, offsetY);
	}
	
	public void setMirrored(boolean mirrored){
		image.setMirrored(mirrored);
	}

	public void update(){
		super.update();
		image.nextFrame();
	}
	
	@Override
	public boolean contains(int x, int y) {
		// Edges are inclusive, so a hit spans width plus one pixels.
		return (x >= offsetX+image.getOffsetX() && 
   		        x <= offsetX+image.getOffsetX()+image.getWidth() &&
   		        y >= offsetY+image.getOffsetY() &&
   		        y <= offsetY+image.getOffsetY()+image.getHeight());
	}

	@Override
	protected void updateBounds() {
		// contains() reads offsetX and offsetY; the sprite's map position stays where it was placed.
	}
	
	public int getOffsetX(){
		return offsetX;
	}
	
	public int getOffsetY(){
		return offsetY;
	}
	
	public int getImageWidth(){
		return image.getWidth();
	}
	
	public int getImageHeight(){
		return image.getHeight();
	}
	
}
