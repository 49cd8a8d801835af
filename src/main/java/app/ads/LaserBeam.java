/*
 * Each frame draws a straight line from the turret's offset to the target's current point; with no
 * image to draw, it passes null up.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A beam from the turret to the monster that shows for the flight time and then hits. shotsLeft is
 * how many shots the turret still had for this volley, so the first target's beam is the widest.
 */
public class LaserBeam extends AnimatedMover {
    private final int shotsLeft;

    public LaserBeam(Turret turret, Monster monster, int time, int shotsLeft) {
        super(turret, monster, null, time);
        this.shotsLeft = shotsLeft;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setColor(0xff66ccff);
        // Width grows with shots left: 3 left gives a 4 px line. Width is then reset to 0 so later
        // strokes with this paint do not inherit it.
        paint.setStrokeWidth(shotsLeft + 1);
        canvas.drawLine(turret.getOffsetX(), turret.getOffsetY(), getTargetX(), getTargetY(), paint);
        paint.setStrokeWidth(0);
    }
}
