/*
 * Subclasses supply draw. update advances the optional image and counts ticks, and on the last
 * tick removes the shot from the monster and has the turret hit it. The position getters
 * interpolate by elapsed over ticks and read the turret and monster on every call, so the path
 * bends as the monster moves.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A shot from a turret to a monster. It flies for a fixed time, given in ms (the game ticks about
 * every 16 ms), towards where the monster is now, so it follows the monster's walk. On landing
 * the monster drops it and the turret's hit is applied. Positions are on-screen draw positions.
 */
public abstract class AnimatedMover {
    protected final Turret turret;
    protected final Monster monster;
    protected final AnimatedImage image;
    private final int ticks;
    private int elapsed;

    protected AnimatedMover(Turret turret, Monster monster, AnimatedImage image, int time) {
        this.turret = turret;
        this.monster = monster;
        this.image = image;
        // At least 1 tick, so the interpolation never divides by zero; 500 ms gives 31 ticks and
        // 10 ms gives 1.
        this.ticks = Math.max(1, time / 16);
    }

    public void update() {
        if (image != null) {
            image.nextFrame();
        }
        // On the update that brings elapsed up to ticks, the shot is removed from the monster
        // first and the turret's hit comes after.
        if (++elapsed >= ticks) {
            monster.removeAttacker(this);
            turret.attackTarget(monster);
        }
    }

    /** Shots aim a quarter of the monster's height above its feet, where blasts show too. */
    protected int getTargetX() {
        return monster.getOffsetX();
    }

    protected int getTargetY() {
        return monster.getOffsetY() - monster.getImageHeight() / 4;
    }

    /** The point reached so far on the straight line from the turret to the target. */
    protected int getX() {
        // Example: turret at 100, target at 300, ticks 10 and elapsed 4 give 100 + 200 * 4 / 10 =
        // 180; integer division truncates.
        return turret.getOffsetX() + (getTargetX() - turret.getOffsetX()) * elapsed / ticks;
    }

    protected int getY() {
        return turret.getOffsetY() + (getTargetY() - turret.getOffsetY()) * elapsed / ticks;
    }

    /** Flight progress from 0 to ticks. */
    protected int getElapsed() {
        return elapsed;
    }

    protected int getTicks() {
        return ticks;
    }

    public abstract void draw(Canvas canvas, Paint paint);
}
