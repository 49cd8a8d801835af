/*
 * Immutable after construction; AnimatedImage.draw uses the index to pick a layer or a frame and
 * adds x and y to the anchor, negating x when mirrored.
 */
package app.ads;

/**
 * One image of a keyframe, placed at (x, y) from the animation's anchor. imageIndex counts the
 * set's layers first, then its image frames.
 */
public class Cell {
	private int imageIndex;
	private int x;
	private int y;

	public Cell(int imageIndex, int x, int y) {
		this.imageIndex = imageIndex;
		this.x = x;
		this.y = y;
	}
	public int getImageIndex() {
		return imageIndex;
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
}
