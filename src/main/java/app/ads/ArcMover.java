/*
 * Draws the shell at the straight-line flight point, raised by a parabolic lift.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A shell lobbed at the monster: the straight flight lifted by a parabola that peaks at ARC
 * pixels halfway.
 */
public class ArcMover extends AnimatedMover {
    private static final int ARC = 80;

    public ArcMover(Turret turret, Monster monster, AnimatedImage image, int time) {
        super(turret, monster, image, time);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int t = getElapsed(), n = getTicks();
        // The lift is 4*ARC*t*(n-t)/n², which is 0 at both ends; with n 10 and t 5 it is
        // 4*80*25/100 = 80. It is subtracted so the shell rises on screen.
        image.draw(canvas, paint, getX(), getY() - 4 * ARC * t * (n - t) / (n * n));
    }
}
