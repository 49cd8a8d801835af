/*
 * Only drawing is its own: each frame draws the shot's image at getX and getY, the position
 * AnimatedMover supplies.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A shot that flies straight at the monster (ice puck, cannon ball).
 */
public class LinearMover extends AnimatedMover {

    public LinearMover(Turret turret, Monster monster, AnimatedImage image, int time) {
        super(turret, monster, image, time);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        image.draw(canvas, paint, getX(), getY());
    }
}
