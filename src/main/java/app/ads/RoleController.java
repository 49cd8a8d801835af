package app.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A hero (Odin or Athena) that walks the current wave's route, turning back at each end, and at
 * the end of every cycle of its animation hits the monster BattleScene.findEnemyNear finds within
 * its reach. A hit passes the damage, the slow time (projectileType ticks), the slow amount
 * (speed2) and the hit type (kind) to Monster.hit, which ignores armour (useTargetDamage), or to
 * hitDelayed; rangeX/rangeY cells around the target take the damage too. While a monster is in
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
    private int projectileType;
    private int speed2;
    private int targetY;
    private boolean useTargetDamage;
    private boolean ranged;

    public RoleController(Context context, String name, int kind) {
        super(context, name);
        this.kind = kind;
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

    public void setProjectileType(int projectileType) {
        this.projectileType = projectileType;
    }

    public void setSpeed2(int speed2) {
        this.speed2 = speed2;
    }

    public void setUseTargetDamage(boolean useTargetDamage) {
        this.useTargetDamage = useTargetDamage;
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
        setTileFromGrid(path);
    }

    /** A monster that left the map is no longer hit. */
    public void releaseTarget(Monster monster) {
        if (target == monster) {
            target = null;
        }
    }

    @Override
    public void update() {
        target = scene.findEnemyNear(this);
        setSpeed(target != null && !ranged ? 0 : moveSpeed);
        int sequence = target != null ? slot : 0;
        if (image.getAction() != sequence) {
            image.setAction(sequence);
        }
        super.update();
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
        Monster monster = target;
        if (monster != null) {
            // The splash comes first: the hit may kill the target and clear it.
            if (rangeX > 0 || rangeY > 0) {
                scene.damageEnemiesNear(monster, Math.max(rangeX, rangeY) * Config.tileSize, damage);
            }
            if (useTargetDamage) {
                monster.hit(damage, projectileType, speed2, kind);
            } else {
                monster.hitDelayed(damage, projectileType, speed2, kind);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        image.draw(canvas, paint, offsetX, offsetY - targetY);
    }
}
