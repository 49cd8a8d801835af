/*
 * Represents one board slot holding a tower, where type 0 is an empty slot and types 1 to 6 are
 * tower kinds, each with an upgrade level. setType, setUpgradeLevel and upgrade all run
 * refreshState, which recomputes damage, slow, range, volley size, fire interval and splash from
 * type and level and loads the matching animation. update counts up to fireInterval and then calls
 * the level's fireTurret; shootAt attaches a projectile to a monster and attackTarget applies the
 * damage. Static helpers give each type's price, upgrade cost, refund, name and bitmaps.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;

import com.empire.Defense;
import com.studio.empire.defense.R;

public class Turret extends BoardTile implements Updatable
{
    /**
     * Maps types 0 to 6 to localized string resources, so the empty slot has a name too; any other
     * type matches no case and returns the empty string.
     */
    public static String getTypeName(Context context, int type)
    {
        String typeDesc = "";
        
        switch (type)
        {
            case 0:
            {
                typeDesc = ResourceHelper.getString(context, R.string.gd);
                break;
            }
            case 1:
            {
                typeDesc = ResourceHelper.getString(context, R.string.ge);
                break;
            }
            case 2:
            {
                typeDesc = ResourceHelper.getString(context, R.string.gg);
                break;
            }
            case 3:
            {
                typeDesc = ResourceHelper.getString(context, R.string.gc);
                break;
            }
            case 4:
            {
                typeDesc = ResourceHelper.getString(context, R.string.gb);
                break;
            }
            case 5:
            {
                typeDesc = ResourceHelper.getString(context, R.string.gh);
                break;
            }
            case 6:
            {
                typeDesc = ResourceHelper.getString(context, R.string.gf);
                break;
            }
        }
        
        return typeDesc;
    }
    
    /**
     * The fields are used as follows. damage is dealt per hit, and slowTicks is the slow
     * duration in ticks. slowAmount comes off the monster's speed, and fireInterval is the number of updates
     * between shots (see update and attackTarget).
     */
    private void refreshState(Context context, Paint p)
    {
        switch (type)
        {
            case 0:
            {
                // Type 0 zeroes everything. damage 0 means update never fires.
                upgradeLevel = 0;
                damage = 0;
                
                slowAmount = 0;
                slowTicks = 0;
                
                rangeCells = 0;
                shotsPerVolley = 0;
                fireInterval = 0;
                
                splashRadiusCells = -1;
                splashDamage = 0;
                
                // Only the reference is dropped here; setType detaches the figure from image
                // before the type changes, which covers types 1, 4 and 5, the only ones that
                // create it.
                if (roleEffect != null)
                {
                    roleEffect = null;
                }
                image.reset();
                
                break;
            }
            case 1:
            {
                // Damage grows by 40 per level, e.g. level 2 gives 140 + 80 = 220, fired every 49
                // updates at range 4.
                damage = 140 + upgradeLevel * 40;
                
                slowAmount = 0;
                slowTicks = 0;
                
                rangeCells = 4;
                shotsPerVolley = 1;
                fireInterval = 48;
                
                splashRadiusCells = -1;
                splashDamage = 0;
                
                // Created only when missing, so upgrades of the same type reuse the figure. This
                // turret is its listener, which lets onAnimationEnd settle it after each shot
                // animation.
                if (roleEffect == null)
                {
                    roleEffect = new AnimatedImage(context, "turrent_nor_role");
                    roleEffect.setListener(this);
                    roleEffect.setFrameDelay(5);
                    image.addChild(roleEffect);
                }
                
                break;
            }
            case 2:
            {
                // Type 2 is the only type with a slow, e.g. level 2 gives damage 140, slowAmount
                // 11 and slowTicks 60. Odd levels round the slow down, so level 3 also gives
                // slowAmount 11.
                damage = 90 + upgradeLevel * 25;
                
                slowAmount = 10 + upgradeLevel / 2;
                slowTicks = 40 + upgradeLevel * 10;
                
                rangeCells = 3;
                shotsPerVolley = 1;
                fireInterval = 52;
                
                splashRadiusCells = -1;
                splashDamage = 0;
                break;
            }
            case 3:
            {
                damage = 360 + upgradeLevel * 50;
                
                slowAmount = 0;
                slowTicks = 0;
                
                // Range grows by one cell every two levels, e.g. level 3 gives 9 cells.
                rangeCells = 8 + upgradeLevel / 2;
                shotsPerVolley = 1;
                fireInterval = 84;
                
                // A splashRadiusCells other than -1 enables damageEnemiesNear. For example, level 1 gives
                // damage 410, splashRadiusCells 2 and splashDamage 68.
                splashRadiusCells = 2 + upgradeLevel / 2;
                splashDamage = damage / 6;
                
                break;
            }
            case 4:
            {
                // Type 4 hits skip armor in attackTarget, e.g. level 1 gives 380 damage every 40
                // updates.
                damage = 300 + upgradeLevel * 80;
                
                slowAmount = 0;
                slowTicks = 0;
                
                rangeCells = 4;
                shotsPerVolley = 1;
                fireInterval = 39;
                
                splashRadiusCells = -1;
                splashDamage = 0;
                
                if (roleEffect == null)
                {
                    roleEffect = new AnimatedImage(context, "turrent_break_role");
                    roleEffect.setListener(this);
                    roleEffect.setFrameDelay(5);
                    image.addChild(roleEffect);
                }
                
                break;
            }
            case 5:
            {
                damage = 50 + upgradeLevel * 40;
                
                slowAmount = 0;
                slowTicks = 0;
                
                rangeCells = 5;
                shotsPerVolley = 1;
                // Type 5 shortens its interval every two levels, e.g. level 3 gives fireInterval 8
                // - 1 = 7, a shot every 8 updates, with damage 170.
                fireInterval = 8 - upgradeLevel / 2;
                
                splashRadiusCells = -1;
                splashDamage = 0;
                
                if (roleEffect == null)
                {
                    roleEffect = new AnimatedImage(context, "turrent_speed_role");
                    roleEffect.setListener(this);
                    roleEffect.setFrameDelay(5);
                    image.addChild(roleEffect);
                }
                break;
            }
            case 6:
            {
                // Type 6 fires a volley, e.g. level 1 gives damage 195 and shotsPerVolley 4,
                // firing every 17 updates.
                damage = 135 + upgradeLevel * 60;
                
                slowAmount = 0;
                slowTicks = 0;
                
                rangeCells = 5;
                // For example, level 3 gives shotsPerVolley 5.
                shotsPerVolley = 4 + upgradeLevel / 2;
                fireInterval = 16;
                
                splashRadiusCells = -1;
                splashDamage = 0;
                
                break;
            }
        }
        
        // Guards against a negative interval, which only type 5 can reach, at level 18 or above
        // where 8 - 9 = -1. Clamped to 0, the turret fires on every update.
        if (fireInterval < 0)
        {
            fireInterval = 0;
        }
        
        // The key comes from type and level, e.g. type 3 at level 1 loads turrent_distance_1 and
        // type 0 loads turrent_non.
        String key = getImageKey(type, upgradeLevel);
        setAnimation(context, p, key);
    }
    
    @Override
    public void stopAnimation()
    {
        
    }
    
    /**
     * getPrice is linear, so this is always the per-level coefficient. For example, type 1 gives 45
     * - 20 = 25 at any level.
     */
    public static int getUpgradeCost(int type, int level)
    {
        return getPrice(type, level + 1) - getPrice(type, level);
    }
    
    /**
     * Integer half of the price. For example, type 3 at level 2 gives 175 / 2 = 87.
     */
    public static int getRefund(int type, int level)
    {
        return getPrice(type, level) / 2;
    }
    
    /**
     * Each type's price is a base plus a fixed step per level, e.g. type 5 at level 2 costs 95 +
     * 170 = 265. Type 0 and unknown types cost 0, so their upgrade cost and refund are 0 as well.
     */
    public static int getPrice(int type, int level)
    {
        switch (type)
        {
            case 1:
            {
                return 20 + level * 25;
            }
            case 2:
            {
                return 20 + level * 35;
            }
            case 3:
            {
                return 55 + level * 60;
            }
            case 4:
            {
                return 60 + level * 55;
            }
            case 5:
            {
                return 95 + level * 85;
            }
            case 6:
            {
                return 115 + level * 100;
            }
            default:
            {
                return 0;
            }
        }
    }
    
    /**
     * Type 0 and unknown types keep the default key turrent_non whatever the level; the others
     * append the level number to a per-type prefix.
     */
    public static String getImageKey(int type, int level)
    {
        String key = "turrent_non";
        switch (type)
        {
            case 1:
            {
                key = "turrent_nor_" + level;
                break;
            }
            case 2:
            {
                key = "turrent_slow_" + level;
                break;
            }
            case 3:
            {
                key = "turrent_distance_" + level;
                break;
            }
            case 4:
            {
                key = "turrent_break_" + level;
                break;
            }
            case 5:
            {
                key = "turrent_speed_" + level;
                break;
            }
            case 6:
            {
                key = "turrent_range_" + level;
                break;
            }
        }
        return key;
    }
    
    /**
     * Passes types 1 to 6 through unchanged and maps 0 or any other value to 0.
     */
    public static int getTypeId(int type)
    {
        switch (type)
        {
            case 1:
            {
                return 1;
            }
            case 2:
            {
                return 2;
            }
            case 5:
            {
                return 5;
            }
            case 6:
            {
                return 6;
            }
            case 3:
            {
                return 3;
            }
            case 4:
            {
                return 4;
            }
            default:
            {
                return 0;
            }
        }
    }
    
    /**
     * Each bitmap getter maps types 1 to 6 to a per-type key and returns null for 0 or any unknown
     * type without calling ImageLoader, so callers must allow for null.
     */
    public static Bitmap getControlNormalBitmap(int type)
    {
        String key = null;
        switch (type)
        {
            case 1:
            {
                key = "turrent_control_nor_nor";
                break;
            }
            case 2:
            {
                key = "turrent_control_slow_nor";
                break;
            }
            case 5:
            {
                key = "turrent_control_speed_nor";
                break;
            }
            case 6:
            {
                key = "turrent_control_range_nor";
                break;
            }
            case 3:
            {
                key = "turrent_control_distance_nor";
                break;
            }
            case 4:
            {
                key = "turrent_control_break_nor";
                break;
            }
            default:
            {
                return null;
            }
        }
        return ImageLoader.getBitmap(key);
    }
    
    /**
     * Same mapping as getControlNormalBitmap, using the pressed-state keys.
     */
    public static Bitmap getControlPressedBitmap(int type)
    {
        String key = null;
        switch (type)
        {
            case 1:
            {
                key = "turrent_control_nor_pre";
                break;
            }
            case 2:
            {
                key = "turrent_control_slow_pre";
                break;
            }
            case 5:
            {
                key = "turrent_control_speed_pre";
                break;
            }
            case 6:
            {
                key = "turrent_control_range_pre";
                break;
            }
            case 3:
            {
                key = "turrent_control_distance_pre";
                break;
            }
            case 4:
            {
                key = "turrent_control_break_pre";
                break;
            }
            default:
            {
                return null;
            }
        }
        return ImageLoader.getBitmap(key);
    }
    
    /**
     * Background bitmap for the unlock animation, keyed by type in the same way.
     */
    public static Bitmap getUnlockBgBitmap(int type)
    {
        String key = null;
        switch (type)
        {
            case 1:
            {
                key = "turrent_unlock_ani_bg_nor";
                break;
            }
            case 2:
            {
                key = "turrent_unlock_ani_bg_slow";
                break;
            }
            case 5:
            {
                key = "turrent_unlock_ani_bg_speed";
                break;
            }
            case 6:
            {
                key = "turrent_unlock_ani_bg_range";
                break;
            }
            case 3:
            {
                key = "turrent_unlock_ani_bg_distance";
                break;
            }
            case 4:
            {
                key = "turrent_unlock_ani_bg_break";
                break;
            }
            default:
            {
                return null;
            }
        }
        return ImageLoader.getBitmap(key);
    }
    
    /**
     * Unlocked-state bitmap per type; null outside 1 to 6.
     */
    public static Bitmap getUnlockBitmap(int type)
    {
        String key = null;
        switch (type)
        {
            case 1:
            {
                key = "turrent_unlock_nor";
                break;
            }
            case 2:
            {
                key = "turrent_unlock_slow";
                break;
            }
            case 5:
            {
                key = "turrent_unlock_speed";
                break;
            }
            case 6:
            {
                key = "turrent_unlock_range";
                break;
            }
            case 3:
            {
                key = "turrent_unlock_distance";
                break;
            }
            case 4:
            {
                key = "turrent_unlock_break";
                break;
            }
            default:
            {
                return null;
            }
        }
        return ImageLoader.getBitmap(key);
    }
    
    /**
     * Locked-state bitmap per type; null outside 1 to 6.
     */
    public static Bitmap getLockBitmap(int type)
    {
        String key = null;
        switch (type)
        {
            case 1:
            {
                key = "turrent_lock_nor";
                break;
            }
            case 2:
            {
                key = "turrent_lock_slow";
                break;
            }
            case 5:
            {
                key = "turrent_lock_speed";
                break;
            }
            case 6:
            {
                key = "turrent_lock_range";
                break;
            }
            case 3:
            {
                key = "turrent_lock_distance";
                break;
            }
            case 4:
            {
                key = "turrent_lock_break";
                break;
            }
            default:
            {
                return null;
            }
        }
        return ImageLoader.getBitmap(key);
    }
    
    /**
     * Greyed control bitmap per type; null outside 1 to 6.
     */
    public static Bitmap getControlGrayBitmap(int type)
    {
        String key = null;
        switch (type)
        {
            case 1:
            {
                key = "turrent_control_nor_gray";
                break;
            }
            case 2:
            {
                key = "turrent_control_slow_gray";
                break;
            }
            case 5:
            {
                key = "turrent_control_speed_gray";
                break;
            }
            case 6:
            {
                key = "turrent_control_range_gray";
                break;
            }
            case 3:
            {
                key = "turrent_control_distance_gray";
                break;
            }
            case 4:
            {
                key = "turrent_control_break_gray";
                break;
            }
            default:
            {
                return null;
            }
        }
        return ImageLoader.getBitmap(key);
    }
    
    /**
     * Plays after a type change or an upgrade; showUpgradeEffect attaches it to image, and its own
     * end listener detaches it through hideUpgradeEffect.
     */
    private AnimatedImage upgradeEffect;
    
    /**
     * Turning figure for types 1, 4 and 5 only; it stays null for the other types, which is why
     * the aim methods check it.
     */
    private AnimatedImage roleEffect;
    
    /**
     * Drawn and advanced only while showTip is set, which checkTipRange decides.
     */
    private AnimatedImage tipEffect;
    
    /**
     * True while upgradeEffect is a child of image; it guards both adding and removing it.
     */
    private boolean effectShown;
    
    private boolean showTip;
    
    /**
     * 0 is an empty slot with no stats; 1 to 6 select the kinds handled by refreshState, shootAt
     * and the static helpers.
     */
    private int type;
    
    /**
     * Starts at 0 and changes only through upgrade, setUpgradeLevel or clearUpgrades; the type 0
     * refresh also resets it.
     */
    private int upgradeLevel;
    
    private int damage;
    
    /**
     * Passed along with every hit; only type 2 sets them above 0.
     */
    private int slowAmount;
    private int slowTicks;
    
    private int rangeCells;
    private int shotsPerVolley;
    private int fireInterval;
    
    /**
     * -1 disables splash; otherwise it is a cell count that attackTarget multiplies by
     * Config.tileSize and passes on as a radius.
     */
    private int splashRadiusCells;
    private int splashDamage;
    
    private boolean selected;
    
    /**
     * Counts updates since the last shot, from 0 up to fireInterval; it keeps its value across
     * type changes.
     */
    private int fireTimer;
    
    private BattleScene level;
    
    /**
     * Range in cells, set by refreshState; 0 for an empty slot.
     */
    public int getRangeCells()
    {
        return rangeCells;
    }
    
    /**
     * 1 until a type sets it, and 0 after an empty-slot refresh.
     */
    public int getShotsPerVolley()
    {
        return shotsPerVolley;
    }
    
    public boolean isSelected()
    {
        return selected;
    }
    
    /**
     * initEffects leaves the slot as type 0 without running refreshState, so damage stays 0 and
     * update will not fire until setType is called.
     */
    public Turret(Context context, String name)
    {
        super(context, name);
        initEffects();
    }
    
    /**
     * Types 1, 4 and 5 switch roleEffect to action 2 or 3, which onAnimationEnd later settles to 0 or 1.
     * Type 2 switches image to action 1 instead.
     */
    public void aimUpRight()
    {
        switch (type)
        {
            case 1:
            case 5:
            case 4:
            {
                if (roleEffect != null)
                {
                    roleEffect.setAction(2);
                    roleEffect.setMirrored(false);
                }
                break;
            }
            case 2:
            {
                image.setAction(1);
                break;
            }
        }
    }
    
    /**
     * Same as aimUpRight, but with role action 3.
     */
    public void aimUpLeft()
    {
        switch (type)
        {
            case 1:
            case 5:
            case 4:
            {
                if (roleEffect != null)
                {
                    roleEffect.setAction(3);
                    roleEffect.setMirrored(false);
                }
                break;
            }
            case 2:
            {
                image.setAction(1);
                break;
            }
        }
    }
    
    /**
     * Downward aims reuse the upward actions with the role figure mirrored; type 2 still uses
     * image action 1.
     */
    public void aimDownRight()
    {
        switch (type)
        {
            case 1:
            case 5:
            case 4:
            {
                if (roleEffect != null)
                {
                    roleEffect.setAction(2);
                    roleEffect.setMirrored(true);
                }
                break;
            }
            case 2:
            {
                image.setAction(1);
                break;
            }
        }
    }

    /**
     * Mirrored counterpart of aimUpLeft, with role action 3.
     */
    public void aimDownLeft()
    {
        switch (type)
        {
            case 1:
            case 5:
            case 4:
            {
                if (roleEffect != null)
                {
                    roleEffect.setAction(3);
                    roleEffect.setMirrored(true);
                }
                break;
            }
            case 2:
            {
                image.setAction(1);
                break;
            }
        }
    }
    
    /**
     * Replays the shot animation from the resting pose: action 0 goes to 2 and 1 goes to 3,
     * keeping the current mirroring, while a figure already mid-shot is left alone. Type 2 sets
     * image action 1 each time.
     */
    public void restartAim()
    {
        switch (type)
        {
            case 1:
            case 5:
            case 4:
            {
                if (roleEffect != null)
                {
                    switch (roleEffect.getAction())
                    {
                        case 0:
                        {
                            roleEffect.setAction(2);
                            return;
                        }
                        case 1:
                        {
                            roleEffect.setAction(3);
                            return;
                        }
                    }
                }
                break;
            }
            case 2:
            {
                image.setAction(1);
                break;
            }
            default:
            {
                break;
            }
        }
    }
    
    /**
     * Registered on roleEffect by refreshState, it returns shot actions 2 and 3 to the matching
     * resting actions 0 and 1; other actions and types leave everything unchanged.
     */
    @Override
    public void onAnimationEnd()
    {
        switch (type)
        {
            case 1:
            case 5:
            case 4:
            {
                if (roleEffect != null)
                {
                    switch (roleEffect.getAction())
                    {
                        case 2:
                        {
                            roleEffect.setAction(0);
                            return;
                        }
                        case 3:
                        {
                            roleEffect.setAction(1);
                            return;
                        }
                    }
                }
            }
            default:
            {
                return;
            }
        }
    }
    
    /**
     * The slot starts empty. upgradeEffect removes itself through its listener, and the image
     * listener undoes type 2's action 1.
     */
    private void initEffects()
    {
        type = 0;
        upgradeLevel = 0;
        shotsPerVolley = 1;
        
        tipEffect = new AnimatedImage(context, "turrent_up_tip");
        tipEffect.setFrameDelay(5);
        
        upgradeEffect = new AnimatedImage(context, "turrent_up_effect");
        upgradeEffect.setFrameDelay(5);
        upgradeEffect.setListener(new TurretHideUpgradeCallback(this));
        
        image.setListener(new TurretUpgradeCallback(this));
    }
    
    /**
     * Reached through TurretUpgradeCallback, which initEffects registers on image, so it runs when
     * the turret's own image animation ends.
     */
    final void onUpgradeEffectEnd()
    {
        // Only type 2 uses image action 1 (set by the aim methods), so only type 2
        // resets it here.
        if (type == 2)
        {
            if (image.getAction() == 1)
            {
                image.setAction(0);
            }
        }
    }
    
    private void showUpgradeEffect()
    {
        // effectShown keeps upgradeEffect from being added to image more than once.
        if (!effectShown)
        {
            image.addChild(upgradeEffect);
            effectShown = true;
        }
    }
    
    /**
     * Reached through TurretHideUpgradeCallback when upgradeEffect finishes, so the effect plays
     * once per showUpgradeEffect call.
     */
    final void hideUpgradeEffect()
    {
        if (effectShown)
        {
            image.removeChild(upgradeEffect);
            effectShown = false;
        }
    }
    
    /**
     * Resets the level first and then empties the slot; the type 0 branch of refreshState zeroes
     * the stats and resets the image.
     */
    public void clearUpgrades(Context context, Paint p)
    {
        upgradeLevel = 0;
        setType(context, p, 0);
    }
    
    /**
     * The old role figure is detached before the type changes, because refreshState only creates
     * one when roleEffect is null; left in place, a switch from type 1 to type 4 would keep the
     * type 1 figure. upgradeLevel is kept, and type 0 shows no upgrade effect.
     */
    public void setType(Context context, Paint p, int type)
    {
        if (this.type == 1 || this.type == 5 || this.type == 4)
        {
            if (roleEffect != null)
            {
                image.removeChild(roleEffect);
                roleEffect = null;
            }
        }
        this.type = type;
        
        if (type != 0)
        {
            image.setAction(0);
            showUpgradeEffect();
        }
        
        refreshState(context, p);
    }
    
    @Override
    public void draw(Canvas c, Paint p)
    {
        // The tip is drawn after the turret, so it sits on top, 35 pixels above the offset
        // position.
        super.draw(c, p);
        
        if (showTip)
        {
            tipEffect.draw(c, p, getOffsetX(), getOffsetY() - 35);
        }
    }
    
    /**
     * splashRadiusCells -1 means no extra targets. Type 4 hits ignore armor, while all other types go
     * through applyArmor.
     */
    public void attackTarget(Monster m)
    {
        if (splashRadiusCells != -1)
        {
            // Splash damage goes to monsters around the target before the main hit, e.g. 2 cells
            // with a tile size of 32 gives a radius of 64.
            level.damageEnemiesNear(m, splashRadiusCells * Config.tileSize, splashDamage);
        }
        
        if (type == 4)
        {
            m.hitIgnoringArmor(damage, slowTicks, slowAmount, type);
        }
        else
        {
            m.hitThroughArmor(damage, slowTicks, slowAmount, type);
        }
    }
    
    /**
     * shotsLeft is only used by type 6. Types 0 and 1 both take the default fire arrow.
     */
    public void shootAt(Monster m, int shotsLeft)
    {
        AnimatedMover blast = null;
        String key = null;
        // The message is obtained before the switch but is posted only when a sound key was
        // chosen.
        Message msg = Message.obtain();
        msg.what = R.id.g2;
        switch (type)
        {
            case 2:
            {
                blast = new LinearMover(this, m, new AnimatedImage(context, "ice_hockey_attack"), 400);
                break;
            }
            case 3:
            {
                blast = new ArcMover(this, m, new AnimatedImage(context, "black_shell_attack"), 600);
                break;
            }
            case 5:
            {
                key = "turrent_speed";
                blast = new RotatingMover(this, m, new AnimatedImage(context, "nor_bow_attack"), 150);
                break;
            }
            case 6:
            {
                key = "turrent_range";
                // Type 6 is the only projectile that receives shotsLeft.
                blast = new LaserBeam(this, m, 400, shotsLeft);
                break;
            }
            case 4:
            {
                key = "turrent_break";
                blast = new LinearMover(this, m, new AnimatedImage(context, "normao_ball_attack"), 400);
                break;
            }
            default:
            {
                key = "turrent_arrow";
                blast = new RotatingMover(this, m, new AnimatedImage(context, "fire_bow_attack"), 300);
            }
        }
        
        // slow and distance shots send no sound message here
        if (key != null)
        {
            msg.obj = key;
            Defense.getConfig().postMessage(msg);
        }

        // From here on, the monster updates and draws the projectile, and drops all of them when
        // it dies or has no tile left.
        m.addAttacker(blast);
    }
    
    public void setLevel(BattleScene level)
    {
        this.level = level;
    }
    
    @Override
    public void update()
    {
        super.update();
        
        // The tip animation advances even when the level is paused.
        if (showTip)
        {
            tipEffect.nextFrame();
        }
        
        // Firing counts only while the level runs, so a pause holds fireTimer where it is.
        if (level.isRunning())
        {
            if (damage > 0)
            {
                // A shot comes every fireInterval + 1 updates. For example, fireInterval 48 fires on
                // every 49th update.
                if (fireTimer < fireInterval)
                {
                    fireTimer++;
                }
                else
                {
                    fireTimer = 0;
                    level.fireTurret(this);
                }
            }
        }
    }
    
    /**
     * Raises the level by one with no upper limit in this method, then plays the upgrade effect;
     * on an empty slot the refresh sets the level back to 0.
     */
    public void upgrade(Context context, Paint p)
    {
        setUpgradeLevel(context, p, upgradeLevel + 1);
        showUpgradeEffect();
    }
    
    /**
     * Recomputes stats and animation at once but, unlike upgrade, shows no upgrade effect.
     */
    public void setUpgradeLevel(Context context, Paint p, int upgradeLevel)
    {
        this.upgradeLevel = upgradeLevel;
        refreshState(context, p);
    }
    
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
    
    /**
     * Heading changes leave the turret's image unchanged.
     */
    @Override
    public void beginHorizontal()
    {
        
    }
    
    @Override
    public void beginVerticalUp()
    {
        
    }
    
    @Override
    public void beginVerticalDown()
    {
        
    }
    
    public int getType()
    {
        return type;
    }
    
    public int getUpgradeLevel()
    {
        return upgradeLevel;
    }
    
    /**
     * The tip shows only for a placed tower below level 3 when amount covers the next level's
     * upgrade cost. For example, type 2 at level 1 needs amount 35 or more.
     */
    public void checkTipRange(int amount)
    {
        // An empty slot has nothing to upgrade, so it never shows the tip.
        if (type == 0)
        {
            showTip = false;
            
            return;
        }
        
        if (upgradeLevel < 3)
        {
            if (amount >= getUpgradeCost(type, upgradeLevel))
            {
                showTip = true;
                return;
            }
        }
        showTip = false;
    }
}
