/*
 * Opens WidgetSprite's inherited offset fields and its image's listener to outside callers; it
 * adds no drawing of its own.
 */
package app.ads;

import android.content.Context;

/**
 * A one-shot animation drawn at fixed screen offsets over the map (the coins of a kill). Its
 * listener hears the end of the animation.
 */
public class OffsetSprite extends WidgetSprite {

    public OffsetSprite(Context context, String name) {
        super(context, name);
    }

    public void setOffsetX(int x) {
        offsetX = x;
    }

    public void setOffsetY(int y) {
        offsetY = y;
    }

    public void setListener(Updatable listener) {
        // The listener is set on the image, not on the sprite, so it hears that image's events.
        image.setListener(listener);
    }
}
