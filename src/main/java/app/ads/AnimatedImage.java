/*
 * A sequence index picks the playing Sequence from the set, and keyframe and ticks track how far
 * it has played. nextFrame advances the children first and then this image, while draw paints this
 * image's keyframe and then the children over it. The box getters read the extents of the current
 * sequence and return 0 when there is no sequence.
 */
package app.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * Plays one sequence of an AnimationSet, chosen by setAction, around an anchor point. A keyframe
 * stays for its own delay times frameDelay calls of nextFrame; frameDelay 0 holds the current
 * keyframe. The art faces left; mirrored draws it flipped around the anchor, facing right. The
 * listener runs each time the sequence has played to its end, before it starts over. Child
 * animations play along and are drawn over it at the same anchor.
 */
public class AnimatedImage {
	/**
	 * The set is shared through AssetCache, so a layer override changes every image that uses the
	 * same animation.
	 */
	private AnimationSet set;
	/**
	 * Index into set.getSequences(); an index past the end plays and draws nothing.
	 */
	private int action;
	/**
	 * Reset to 0 whenever the animation or the sequence changes, so it never points past the end
	 * of a shorter sequence.
	 */
	private int keyframe;
	/**
	 * Counts the nextFrame calls spent on the current keyframe so far.
	 */
	private int ticks;
	/**
	 * Multiplier on each keyframe's delay; the default 1 plays keyframes at their own pace.
	 */
	private int frameDelay = 1;
	private boolean mirrored;
	private Updatable listener;
	private final ArrayList<AnimatedImage> children = new ArrayList<AnimatedImage>();

	public AnimatedImage(Context context, String name) {
		this(context, name, true);
	}

	/**
	 * free false keeps the animation's images through scene switches.
	 */
	public AnimatedImage(Context context, String name, boolean free) {
		// Takes the cached set for the name if one exists, so the free flag counts only when this
		// is the first load of that name.
		set = AssetCache.load(context, name, free);
	}

	public AnimatedImage(AnimationSet set) {
		this.set = set;
	}

	/**
	 * Replaces the animation with the named one, from its first keyframe.
	 */
	public void setAnimation(Context context, String name) {
		// The two-argument load asks for free true; a set already cached keeps the free flag it
		// was made with.
		set = AssetCache.load(context, name);
		keyframe = 0;
		ticks = 0;
	}

	private Sequence getSequence() {
		Sequence[] sequences = set.getSequences();
		// Null when the set has no sequences or action is out of range; callers treat that as
		// nothing to play.
		return sequences != null && action < sequences.length ? sequences[action] : null;
	}

	/**
	 * Shows the numbered image (LayerFrame.overrideFrame) on the given layer instead of its own.
	 */
	public void overrideLayerFrame(int layer, String frameId) {
		// The layer index must be in range, and frameId must parse as an integer or
		// NumberFormatException is thrown.
		set.getLayers()[layer].overrideFrame(Integer.parseInt(frameId));
	}

	public void setAction(int action) {
		// Setting the current action again keeps playback where it is instead of restarting it.
		if (this.action != action) {
			this.action = action;
			keyframe = 0;
			ticks = 0;
		}
	}

	public int getAction() {
		return action;
	}

	public void setFrameDelay(int frameDelay) {
		this.frameDelay = frameDelay;
	}

	public int getFrameDelay() {
		return frameDelay;
	}

	public void setMirrored(boolean mirrored) {
		this.mirrored = mirrored;
	}

	public boolean isMirrored() {
		return mirrored;
	}

	public void setListener(Updatable listener) {
		this.listener = listener;
	}

	public void addChild(AnimatedImage child) {
		children.add(child);
	}

	public void removeChild(AnimatedImage child) {
		children.remove(child);
	}

	/** Removes every child animation. */
	public void reset() {
		children.clear();
	}

	public void nextFrame() {
		for (int i = 0; i < children.size(); i++) {
			// Children advance even when this image has no sequence or is held by a frameDelay of
			// 0.
			children.get(i).nextFrame();
		}
		Sequence sequence = getSequence();
		if (sequence == null || frameDelay <= 0) {
			return;
		}
		Keyframe[] keyframes = sequence.getKeyframes();
		Keyframe current = keyframes[keyframe];
		// A null keyframe, or a delay below 1, counts as a delay of 1.
		int delay = current == null || current.getDelay() < 1 ? 1 : current.getDelay();
		// Example: with delay 3 and frameDelay 2, ticks reaches 6 on the sixth call, so the
		// keyframe advances on that call.
		if (++ticks < delay * frameDelay) {
			return;
		}
		ticks = 0;
		// The keyframe wraps to 0 before the listener runs, so the listener sees the sequence back
		// at its start.
		if (++keyframe >= keyframes.length) {
			keyframe = 0;
			if (listener != null) {
				listener.onAnimationEnd();
			}
		}
	}

	/**
	 * (x, y) is the anchor; cells sit at their offsets from it, mirrored ones to its other side.
	 */
	public void draw(Canvas canvas, Paint paint, int x, int y) {
		Sequence sequence = getSequence();
		// A null keyframe draws nothing for this image, but the children are still drawn.
		if (sequence != null && sequence.getKeyframes()[keyframe] != null) {
			LayerFrame[] layers = set.getLayers();
			int layerCount = layers == null ? 0 : layers.length;
			for (Cell cell : sequence.getKeyframes()[keyframe].getCells()) {
				int i = cell.getImageIndex();
				// Example: with 2 layers, index 1 picks layers[1] and index 3 picks frames[1].
				BaseFrame frame = i < layerCount ? layers[i] : set.getFrames()[i - layerCount];
				// Mirroring negates only the x offset; the frame is told to flip its own pixels,
				// and the trailing 0 is passed as given.
				frame.draw(canvas, paint, mirrored ? x - cell.getX() : x + cell.getX(), y + cell.getY(), mirrored, 0);
			}
		}
		for (int i = 0; i < children.size(); i++) {
			// Children are drawn at the parent's anchor but keep their own mirrored flag.
			children.get(i).draw(canvas, paint, x, y);
		}
	}

	/** Left edge of the current sequence's box, from the anchor (unmirrored). */
	public int getOffsetX() {
		Sequence sequence = getSequence();
		return sequence == null ? 0 : sequence.getMinX();
	}

	public int getOffsetY() {
		Sequence sequence = getSequence();
		// Top edge of the current sequence's box from the anchor, or 0 when there is no sequence.
		return sequence == null ? 0 : sequence.getMinY();
	}

	public int getWidth() {
		Sequence sequence = getSequence();
		// Example: a sequence whose x extent runs from -20 to 30 is 50 wide.
		return sequence == null ? 0 : sequence.getMaxX() - sequence.getMinX();
	}

	public int getHeight() {
		Sequence sequence = getSequence();
		return sequence == null ? 0 : sequence.getMaxY() - sequence.getMinY();
	}
}
