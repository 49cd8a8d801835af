package app.ads;

/**
 * Width and height are the entry's drawn size in pixels. index is the entry's position in its list.
 */
public abstract class BaseSprite {
	protected int index;
	private int width;
	private int height;
	protected boolean active;
	
	public int getWidth() {
		return width;
	}
	protected void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	protected void setHeight(int height) {
		this.height = height;
	}
	public void setIndex(int index) {
		this.index = index;
	}	
}
