/*
 * Drives a hero that patrols a path and hits monsters. On each update it asks the scene for a
 * monster in reach, sets its speed and animation sequence from that, and moves through the
 * parent's update. When the parent leaves it without a tile, it reverses the path and starts
 * again. Hits are made in onAnimationEnd rather than in update, because the constructor registers
 * the hero as its image's listener, so it attacks once per animation cycle. scene and path must be
 * set before startPatrol and the first update.
 */
package app.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A hero (Odin or Athena) that walks the current wave's route, turning back at each end, and at
 * the end of every cycle of its animation hits the monster BattleScene.findEnemyNear finds within
 * its reach. A hit passes the damage, the slow time (slowTicks ticks), the slow amount
 * (slowAmount) and the hit type (kind) to Monster.hitIgnoringArmor, which ignores armour (ignoresArmor), or to
 * hitThroughArmor; rangeX/rangeY cells around the target take the damage too. While a monster is in
 * reach a melee hero stands and plays sequence slot, a ranged one keeps walking. targetY lifts
 * the drawing above the path.
 */
public class RoleController extends BoardTile implements Updatable {
    private final int kind;
    private BattleScene scene;
    private int[][] path;
    private Monster target;
    private int damage;
    private int moveSpeed;
    private int attackRange;
    private int rangeX;
    private int rangeY;
    private int slot;
    private int slowTicks;
    private int slowAmount;
    private int targetY;
    private boolean ignoresArmor;
    private boolean ranged;

    public RoleController(Context context, String name, int kind) {
        super(context, name);
        this.kind = kind;
        // Without this registration onAnimationEnd never fires and the hero never hits anything.
        image.setListener(this);
    }

    public void setScene(BattleScene scene) {
        this.scene = scene;
    }

    /** The map keeps the draw order as the hero walks up and down. */
    public void setGameMap(WorldMapLayer map) {
        setListener(map);
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public void setMoveSpeed(int moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public void setAttackRange(int attackRange) {
        this.attackRange = attackRange;
    }

    public int getAttackRange() {
        return attackRange;
    }

    public void setRangeX(int rangeX) {
        this.rangeX = rangeX;
    }

    public void setRangeY(int rangeY) {
        this.rangeY = rangeY;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setSlowTicks(int slowTicks) {
        this.slowTicks = slowTicks;
    }

    public void setSlowAmount(int slowAmount) {
        this.slowAmount = slowAmount;
    }

    public void setIgnoresArmor(boolean ignoresArmor) {
        this.ignoresArmor = ignoresArmor;
    }

    public void setTargetY(int targetY) {
        this.targetY = targetY;
    }

    public void setRanged(boolean ranged) {
        this.ranged = ranged;
    }

    public void setPath(int[][] path) {
        this.path = path;
    }

    /** Walks the path from its first point. */
    public void startPatrol() {
        // Called again after every reversal, so the patrol always starts from the first point of
        // the current path array.
        setTileFromGrid(path);
    }

    /** A monster that left the map is no longer hit. */
    public void releaseTarget(Monster monster) {
        // Only the named monster is dropped; any other target is kept until the next update looks
        // again.
        if (target == monster) {
            target = null;
        }
    }

    @Override
    public void update() {
        // The target is looked up again on every tick, so a hit always goes to the monster found
        // by the latest update.
        target = scene.findEnemyNear(this);
        // A melee hero with a target stands still, while a ranged hero or a hero with no target
        // moves at moveSpeed.
        setSpeed(target != null && !ranged ? 0 : moveSpeed);
        // Sequence 0 is used while walking and slot while a monster is in reach; for example, with
        // slot 2 the sequence switches 0 to 2 and back on the ticks the target appears and leaves.
        int sequence = target != null ? slot : 0;
        if (image.getAction() != sequence) {
            image.setAction(sequence);
        }
        super.update();
        // No tile after moving means the hero has run past the end of the path. The rows are put
        // in reverse order and the patrol restarts, so path A,B,C becomes C,B,A and the walk
        // begins at the end just reached. The rows themselves are shared, not copied.
        if (getTile() == null) {
            int[][] back = new int[path.length][];
            for (int i = 0; i < path.length; i++) {
                back[i] = path[path.length - 1 - i];
            }
            path = back;
            startPatrol();
        }
    }

    /** The end of an animation cycle: one hit on the target. */
    @Override
    public void onAnimationEnd() {
        // Copied to a local so that, if the splash clears target, the direct hit still reaches
        // this monster.
        Monster monster = target;
        if (monster != null) {
            // The splash comes first: the hit may kill the target and clear it.
            if (rangeX > 0 || rangeY > 0) {
                // The radius is the larger range in tiles times Config.tileSize; with rangeX 1,
                // rangeY 2 and tileSize 40 it is 80 pixels.
                scene.damageEnemiesNear(monster, Math.max(rangeX, rangeY) * Config.tileSize, damage);
            }
            if (ignoresArmor) {
                monster.hitIgnoringArmor(damage, slowTicks, slowAmount, kind);
            } else {
                monster.hitThroughArmor(damage, slowTicks, slowAmount, kind);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The image is drawn targetY pixels above the tile offset; with offsetY 300 and targetY 20
        // it is drawn at y 280.
        image.draw(canvas, paint, offsetX, offsetY - targetY);
    }
}
