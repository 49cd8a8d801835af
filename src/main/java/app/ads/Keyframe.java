/*
 * One animation step: the image cells drawn together and the delay value read with them.
 */
package app.ads;

public class Keyframe {
	private Cell[] cells;
	private int delay;
	
	public Keyframe(Cell[] cells, int delay) {
		this.cells = cells;
		this.delay = delay;
	}
	public Cell[] getCells() {
		return cells;
	}
	public int getDelay() {
		return delay;
	}
	
}
