/*
 * Base for drawable, touchable game objects placed on a tile grid. onTouch turns MotionEvents into
 * press, click and release callbacks, while update counts calls made during a press and fires the
 * hold callback after fifteen. Position is kept as map pixels plus row and column; setPosition and
 * setCell keep both in step and then call onPositionChanged for subclasses. Subclasses supply
 * draw, contains and updateBounds.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public abstract class Sprite {
	
	private ClickListener clickListener;
	private PressListener pressListener;
	private ReleaseListener releaseListener;
	private HoldListener holdListener;
	
	private int touchX, touchY;
	private int holdTimer;
	/**
	 * Both start false, so a new sprite ignores touches and is skipped when drawn until these are
	 * set.
	 */
	private boolean visible, held, enabled;
	private int row, col, index;
	private int x, y;
	private boolean pressed;
	
	protected int width;
	protected int height;
	
	
	/**
	 * After fifteen straight updates while pressed, held is set so the release gives no click, and
	 * the timer restarts so the hold fires again every fifteen updates.
	 */
	private void checkHold(){
		if(pressed) {
			holdTimer++;
			if(holdTimer >= 15){
				holdTimer = 0;
				held = true;
				
				if(holdListener != null){
					holdListener.onHold(this);
				}
			}
		}
	}
	
	public void setMapOffset(int offsetX, int offsetY){
		this.width = offsetX;
		this.height = offsetY;
	}
	
	public abstract void draw(Canvas g, Paint p);
	
	public void setClickListener(ClickListener clickListener){
		this.clickListener = clickListener;
	}
	
	/**
	 * Returns whether the sprite is still pressed after this event, so a down inside returns true
	 * and an up returns false even when it clicked.
	 */
	public boolean onTouch(MotionEvent event){
		if(!enabled){
			return false;
		}
		
		
		touchX = (int)event.getX();
		touchY = (int)event.getY();
		boolean contains = contains(touchX, touchY);
		
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				if(contains && !pressed){
					held = false;
					pressed = true;
					holdTimer = 0;
					
					if(pressListener != null){
						pressListener.onPress(this);
					}
				} 				
				break;
			// Moving off releases without a click; moving back in does not re-press, since only
			// ACTION_DOWN presses.
			case MotionEvent.ACTION_MOVE:
				if(pressed){
					if(!contains){
						pressed = false;
						if(releaseListener != null){
							releaseListener.onRelease(this);
						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if(pressed){
					pressed = false;
					if(!held){
						if(clickListener != null){
							clickListener.onClick(this);
						}
					}
					
					if(releaseListener != null){
						releaseListener.onRelease(this);
					} 
				}
				break;
		}
		return pressed;
	}
	
	public void update(){
		checkHold();
	}

	protected void setX(int x){
		this.x = x;
	}
	
	public void setVisible(boolean visible){
		this.visible = visible;
	}
	
	public abstract boolean contains(int x, int y);

	protected abstract void updateBounds();
	
	protected void setY(int y){
		this.y = y;
	}
	
	/**
	 * Row and column come from integer division: with tile 32, (70, 40) gives column 2, row 1.
	 */
	public void setPosition(int x, int y){
		row = y/Config.tileSize;
		col = x/Config.tileSize;
		
		this.x = x;
		this.y = y;
		
		onPositionChanged();
	}
	
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	
	public void setIndex(int index){
		this.index = index;
	}

	/**
	 * Places the sprite at the cell centre: with tile 32, cell (2, 1) gives y 80, x 48.
	 */
	public void setCell(int i, int j){
		int shift = Config.tileSize/2;
		row = i;
		col = j;
		y = (Config.tileSize*i) + shift;
		x = (Config.tileSize*j) + shift;
		
		onPositionChanged();
	}
	
	protected void onPositionChanged() {
	}

	public int getRow(){
		return row;
	}
	
	public int getCol(){
		return col;
	}
	
	/**
	 * Adds the view origin, so the result is in screen pixels.
	 */
	public int getX(){
		return x + Config.viewX;
	}
	
	public int getY(){
		return y + Config.viewY;
	}

	public boolean isVisible(){
		return visible;
	}
	
	public int getIndex(){
		return index;
	}
	
	public int getWidth(){
		return width;
	}
	
	public int getHeight(){
		return height;
	}
}
