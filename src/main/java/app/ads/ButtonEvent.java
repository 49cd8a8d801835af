/*
 * Extends ImageSprite with a level id and a locked flag, both plain fields. The marker is visible
 * from construction, and isClose returns the locked flag.
 */
package app.ads;

import android.graphics.Bitmap;

/**
 * A chapter marker on the world map: an image button that knows its chapter and whether it is
 * locked.
 */
public class ButtonEvent extends ImageSprite {
	private int levelId;
	private boolean locked;

	public ButtonEvent(Bitmap image, int bottomMargin) {
		super(image, bottomMargin);
		setVisible(true);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isClose() {
		return locked;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public int getLevelId() {
		return levelId;
	}
}
