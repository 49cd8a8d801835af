package app.ads;

/**
 * Subclasses store width and height in x and y. index is the entry's position in its list.
 */
public abstract class BaseSprite {
	protected int index;
	private int x;
	private int y;
	protected boolean active;
	
	public int getX() {
		return x;
	}
	protected void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	protected void setY(int y) {
		this.y = y;
	}
	public void setIndex(int index) {
		this.index = index;
	}	
}
