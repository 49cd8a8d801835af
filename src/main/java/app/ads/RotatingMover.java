/*
 * Draws a moving arrow turned about its own current position toward its target, recomputing the
 * angle from both points every frame.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * An arrow that flies straight at the monster, turned to point at it (the art points right).
 */
public class RotatingMover extends AnimatedMover {

    public RotatingMover(Turret turret, Monster monster, AnimatedImage image, int time) {
        super(turret, monster, image, time);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int x = getX(), y = getY();
        // save and restore keep the rotation from reaching anything drawn after the arrow.
        canvas.save();
        // atan2(dy, dx) is measured from the positive x axis and turns clockwise on screen because
        // y grows downward; a target straight below gives 90 degrees.
        canvas.rotate((float) Math.toDegrees(Math.atan2(getTargetY() - y, getTargetX() - x)), x, y);
        image.draw(canvas, paint, x, y);
        canvas.restore();
    }
}
