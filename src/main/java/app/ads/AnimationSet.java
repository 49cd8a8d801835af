/*
 * Loads one animation from a binary ".ani" asset into three tables and keeps the union of all
 * sequence bounds. The layers are attachment slots, the frames are cropped image regions, and the
 * sequences are timed keyframes whose cells refer to images by index. Constructing a frame or a
 * layer registers its crops with the shared cache and stores the cache positions it gets back.
 * After the cache lists are compacted or reordered, reloadIndices must run so every stored
 * position is fetched again. A read error leaves isLoaded false, and any tables already read stay
 * partly filled.
 */
package app.ads;

import android.content.Context;

import java.io.DataInputStream;

public class AnimationSet {
	private Sequence[] sequences;
	private ImageFrame[] frames;
	private LayerFrame[] layers;
	
	/**
	 * These bounds start at 0, so minX and minY can only fall to zero or below, and maxX and maxY
	 * can only rise to zero or above. For example, two sequences with minX -5 and 3 give minX -5,
	 * while a single sequence with minX 3 leaves it at 0.
	 */
	private int minX;
	private int minY;
	private int maxX;
	private int maxY;
	
	private boolean loaded;
	private boolean free;
	
	public AnimationSet(Context context, String name, boolean free) {
		load(context, name, free);
	}
	
	private void load(Context context, String name, boolean free) {
		this.free = free;
		try (DataInputStream dis = AssetLoader.openStream(context, AssetCache.getDirectory() + "/" + name + ".ani")) {
			
			// Each layer record is read in this order: prefix, suffix, percentX, percentY,
			// fromFile, rotation. A count of 0 or less leaves the layer table null.
			int len = dis.readInt();
			if(len > 0) {
				layers = new LayerFrame[len];
			}
			for(int i = 0; i < len; i ++){
				String prefix = dis.readUTF();
				String suffix = dis.readUTF();
				int percentX = dis.readInt();
				int percentY = dis.readInt();
				boolean fromFile = dis.readBoolean();
				int rotation = dis.readInt();
				layers[i] = new LayerFrame(prefix, suffix, percentX, percentY, rotation, fromFile, free);
			}
			
			// Each frame record is read in this order: image name, x, y, width, height, rotation.
			// A count of 0 or less leaves the frame table null.
			len = dis.readInt();
			if(len > 0) {
				frames = new ImageFrame[len];
			}
			for(int i = 0; i < len; i ++){
				String imageName = dis.readUTF();
				int x = dis.readInt();
				int y = dis.readInt();
				int width = dis.readInt();
				int height = dis.readInt();
				int rotation = dis.readInt();
				frames[i] = new ImageFrame(imageName, x, y, width, height, rotation, free);
			}
			
			len = dis.readInt();
			if(len > 0) {
				sequences = new Sequence[len];				
				for(int i = 0; i < len; i ++){
					int minX = dis.readInt();
					int minY = dis.readInt();
					int maxX = dis.readInt();
					int maxY = dis.readInt();
					// A sequence header holds four bound values and a keyframe count. Each
					// keyframe is a cell count and a delay, followed by that many cells of image
					// index, x and y.
					int frameCount  = dis.readInt();
					if(minX < this.minX) {
						this.minX = minX;
					}
					if(minY < this.minY) {
						this.minY = minY;
					}
					if(this.maxX < maxX) {
						this.maxX = maxX;
					}
					if(this.maxY < maxY) {
						this.maxY = maxY;
					}
					// A sequence with no keyframes leaves its slot in sequences null. A keyframe
					// with no cells leaves its slot in keyframes null. Code that reads these
					// tables must skip null slots.
					if(frameCount > 0) {
						Keyframe[] keyframes = new Keyframe[frameCount];
						for(int j = 0; j < frameCount; j ++){
							int n = dis.readInt();
							int delay = dis.readInt();
							if(n > 0) {
								Cell[] cells = new Cell[n];
								for(int c = 0; c < n; c ++){
									int imageIndex = dis.readInt();
									int x = dis.readInt();
									int y = dis.readInt();
									cells[c] = new Cell(imageIndex, x, y);
								}
								keyframes[j] = new Keyframe(cells, delay);
							}
						}
						sequences[i] = new Sequence(keyframes, minX, minY, maxX, maxY);
					}
				}
			}
			
			// This is set only after the whole file is read. Any read error leaves it false, with
			// the arrays partly filled; the stream is closed either way.
			loaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Re-fetches the layer indices held by every frame and layer. Call it after the renderer's
	 * lists have changed.
	 */
	public void reloadIndices() {
		if(frames != null) {
			for(int i = 0, n = frames.length; i < n; i ++) {
				frames[i].reload();
			}
		}
		if(layers != null) {
			for(int i = 0, n = layers.length; i < n; i ++) {
				layers[i].refresh();
			}
		}
	}
	
	/**
	 * This changes only the flag; frames and layers built during loading keep the value they were
	 * given then.
	 */
	public void setFree(boolean free) {
		this.free = free;
	}
		
	public boolean isLoaded() {
		return loaded;
	}
	public LayerFrame[] getLayers() {
		return layers;
	}	
	public ImageFrame[] getFrames() {
		return frames;
	}	
	public Sequence[] getSequences() {
		return sequences;
	}
	public int getMaxX() {
		return maxX;
	}
	public int getMaxY() {
		return maxY;
	}
	public int getMinX() {
		return minX;
	}
	public int getMinY() {
		return minY;
	}	
	
	public boolean isFree() {
		return free;
	}	
}
