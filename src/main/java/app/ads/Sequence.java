/*
 * Holds one action's keyframe array and bounding box exactly as given, with no setters; the
 * getters return the same array instance, so callers share it.
 */
package app.ads;

/**
 * One action of an animation: its keyframes (an entry is null for a keyframe without cells) and
 * the box they cover around the anchor.
 */
public class Sequence {
	private Keyframe[] keyframes;
	private int minX;
	private int minY;
	private int maxX;
	private int maxY;

	public Sequence(Keyframe[] keyframes, int minX, int minY, int maxX, int maxY) {
		this.keyframes = keyframes;
		this.minX = minX;
		this.minY = minY;
		this.maxX = maxX;
		this.maxY = maxY;
	}
	public Keyframe[] getKeyframes() {
		return keyframes;
	}
	public int getMinX() {
		return minX;
	}
	public int getMinY() {
		return minY;
	}
	public int getMaxX() {
		return maxX;
	}
	public int getMaxY() {
		return maxY;
	}
}
