/*
 * Stores its point in map coordinates and subtracts the layer's current scroll at each draw, so
 * the animation stays pinned to the map.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A short animation at a point of the map (a hit blast), drawn where the map's scroll puts that
 * point. Its animation's callback removes it (MarkerRemoveCallback).
 */
public class MapMarker {
    private final WorldMapLayer owner;
    private final AnimatedImage animation;
    private final int x;
    private final int y;

    public MapMarker(WorldMapLayer owner, AnimatedImage animation, int x, int y) {
        this.owner = owner;
        this.animation = animation;
        this.x = x;
        this.y = y;
    }

    public void update() {
        // Advances one animation frame per update call.
        animation.nextFrame();
    }

    public void draw(Canvas canvas, Paint paint) {
        // With x at 500 and a layer offset of 200, the frame is drawn at 300.
        animation.draw(canvas, paint, x - owner.getOffsetX(), y - owner.getOffsetY());
    }
}
