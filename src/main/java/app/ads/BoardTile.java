/*
 * Map sprite that walks along a chain of Cell steps and can draw a text label over its image.
 * setTile turns a cell into a target pixel, and each update calls step, which moves at most speed
 * pixels per call and finishes the horizontal distance before the vertical one. When both targets
 * are reached, the next cell in the chain becomes the target. Once the chain runs out, every later
 * update sets frame delay 0 to hold the frame. A RoleListener, if set, is told after each single
 * move.
 */
package app.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class BoardTile extends WidgetSprite{

	protected Context context;

	private int padding;

	private Cell tile;

	private int step;

	private int textSize;

	private String text;

	private int textX;

	private int textY;

	private int textColor;

	private boolean showText;

	private int speed;

	private int targetX;

	private int targetY;

	private RoleListener listener;
	
	/*
	 * 玩家精灵的构造函数
	 */
	public BoardTile(Context context, String filePath) {
		super(context, filePath);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		this.textSize = 18;
		this.textColor = Color.BLACK;
		// Half a cell, so targets land on cell centres. With tileSize 40 and col 3, targetX =
		// 3*40 + 20 + viewX.
		this.padding = Config.tileSize / 2;
		this.showText = true;
		setVisible(true);
	}

	/**
	 * Centres the label across the image's width and sets its y to the image height minus one text
	 * height. Example: offsetX 0, image width 64, text width 30 gives (64 - 30) >> 1 = 17. With no
	 * text the old position is kept.
	 */
	private void layoutText(Paint paint) {
		if (text != null) {
			textX = image.getOffsetX()
					+ (image.getWidth() - TextRenderer.measureText(paint,
							text, textSize) >> 1);
			textY = image.getHeight() - TextRenderer.measureHeight(paint, textSize);
		}
	}
	public void overrideLayerFrame(int layer, String frameId) {
		image.overrideLayerFrame(layer, frameId);
	}

	/**
	 * The text is laid out again because layoutText reads the image's current width, height and
	 * offset, which the new animation may change.
	 */
	public void setAnimation(Context context, Paint paint, String name) {
		image.setAnimation(context, name);
		layoutText(paint);
	}
	/*
	 * 绘制玩家精灵
	 */
	@Override
	public void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
		// The paint's size and colour are changed here and are not restored for later items.
		if (text != null && showText) {
			paint.setTextSize(textSize);
			paint.setColor(textColor);
			TextRenderer.drawText(canvas, paint, text,
					offsetX + textX, offsetY + textY);
		}
	}
	
	/**
	 * A paint is needed to measure the text, so the label position is fixed at this call and at
	 * setAnimation, not at draw.
	 */
	public void setText(Paint paint, String text) {
		this.text = text;
		layoutText(paint);
	}

	public void setListener(RoleListener listener) {
		this.listener = listener;
	}

	@Override
	public void setMirrored(boolean mirrored) {
		image.setMirrored(mirrored);
		
	}
	
	/**
	 * The target is the cell's centre in view coordinates. Example: tileSize 40, col 3, viewX 0
	 * gives targetX 120 + 20 + 0 = 140. A null cell returns false and leaves the sprite without a
	 * walk, so the next step stops the animation.
	 */
	public boolean setTile(Cell tile) {
		this.tile = tile;
		if (this.tile != null) {
			targetX = this.tile.getCol() * Config.tileSize + padding
					+ Config.viewX;
			targetY = this.tile.getRow() * Config.tileSize + padding
					+ Config.viewY;
			return true;
		}

		return false;
	}
	
	/**
	 * Starts a walk from the chain GridUtils.cellFromGrid returns for the grid; false if that
	 * chain is null.
	 */
	public boolean setTileFromGrid(int[][] startGrid) {
		return setTile(GridUtils.cellFromGrid(startGrid));
	}
	
	@Override
	public void update() {
		super.update();
		step();
	}

	@Override
	public int getOffsetX() {
		return offsetX;
	}

	public void setShowText(boolean showText) {
		this.showText = showText;
	}

	@Override
	public int getOffsetY() {
		return offsetY;
	}

	/**
	 * x includes Config.viewX, which is taken off for the stored position; offsetX, used by draw
	 * for the label, is x minus the sprite's width.
	 */
	public void moveToX(int x) {
		super.setX(x - Config.viewX);
		this.offsetX = x - width;
		updateBounds();
	}

	/**
	 * Asks Passability for a chain from the sprite's current row and column to the given cell, and
	 * returns false if none comes back.
	 */
	public boolean setTileAt(int row, int col) {
		return setTile(Passability.findTile(getRow(), getCol(), row, col));
	}

	public void moveToY(int y) {
		super.setY(y - Config.viewY);
		this.offsetY = y - height;
		updateBounds();
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}
	
	/**
	 * Each move notifies the listener only after the position and bounds are updated.
	 */
	protected void moveUp(int step) {
		this.moveToY(getY() - step);
		if (listener != null) {
			listener.onMovedUp(this);
		}
	}
	
	protected void moveDown(int step) {
		this.moveToY(getY() + step);
		if (listener != null) {
			listener.onMovedDown(this);
		}
	}

	/**
	 * Horizontal moves set the mirroring: left unmirrored, right mirrored.
	 */
	protected void moveLeft(int step) {
		image.setMirrored(false);
		this.moveToX(getX() - step);
		if (listener != null) {
			listener.onMovedLeft(this);
		}
	}

	protected void moveRight(int step) {
		image.setMirrored(true);
		this.moveToX(getX() + step);
		if (listener != null) {
			listener.onMovedRight(this);
		}
	}
	
	@Override
	public int getRow() {
		// Integer division, so pixels 0 to tileSize-1 fall in row 0.
		return getY() / Config.tileSize;
	}

	/**
	 * Each move is clipped to speed. Example: speed 4, x 130, targetX 140 moves 4, 4, then 2
	 * pixels, and only then does the vertical leg start. Reaching a cell costs one update with no
	 * movement, in which the next cell is loaded. With speed 0, the starting value, every move is
	 * 0 pixels and the target is never reached.
	 */
	protected void step() {
		if (tile != null) {
			if (targetX != getX()) {
				this.beginHorizontal();
				if (targetX - getX() < 0) {
					step = getX() - targetX;
					if (step >= speed) {
						step = speed;
					}
					this.moveLeft(step);
				} else {
					step = targetX - getX();
					if (step >= speed) {
						step = speed;
					}
					this.moveRight(step);
				}
			} else if (targetY != getY()) {
				if (targetY - getY() < 0) {
					step = getY() - targetY;
					if (step >= speed) {
						step = speed;
					}
					this.beginVerticalUp();
					this.moveUp(step);
				} else {
					step = targetY - getY();
					if (step >= speed) {
						step = speed;
					}
					this.beginVerticalDown();
					this.moveDown(step);
				}
			} else {
				// When this is the last cell, tile becomes null and the old targets stay; the next
				// update then stops the animation.
				tile = tile.getNext();
				if (tile != null) {
					targetX = tile.getCol() * Config.tileSize + padding
							+ Config.viewX;
					targetY = tile.getRow() * Config.tileSize + padding
							+ Config.viewY;
				}
			}
		} else {
			stopAnimation();
		}
	}

	/**
	 * Ends the walk at once, wherever the sprite stands; the next update holds the frame.
	 */
	public void clearTile() {
		this.tile = null;
	}

	public int getSpeed() {
		return this.speed;
	}

	public Cell getTile() {
		return tile;
	}

	public void stopAnimation() {
		// Frame delay 0 holds the current keyframe and 1 plays the animation, for every direction.
		this.setFrameDelay(0);
	}

	/**
	 * All three direction starts set the same frame delay, so they differ only in where step calls
	 * them.
	 */
	public void beginHorizontal() {
		this.setFrameDelay(1);
	}

	public void beginVerticalUp() {
		this.setFrameDelay(1);
	}

	public void beginVerticalDown() {
		this.setFrameDelay(1);
	}


	/**
	 * Integer division, as in getRow, so pixels 0 to tileSize-1 fall in column 0.
	 */
	@Override
	public int getCol() {
		return getX() / Config.tileSize;
	}

	/*
	 * 返回精灵的宽度
	 */
	@Override
	public int getWidth() {
		return width;
	}

	/*
	 * 返回精灵的高度
	 */
	@Override
	public int getHeight() {
		return height;
	}

	/**
	 * One cell of a walk; the chain ends with a null next.
	 */
	public static class Cell {
		private final int row, col;
		private final Cell next;

		public Cell(int row, int col, Cell next) {
			this.row = row;
			this.col = col;
			this.next = next;
		}

		public int getRow() {
			return row;
		}

		public int getCol() {
			return col;
		}

		public Cell getNext() {
			return next;
		}
	}
}
