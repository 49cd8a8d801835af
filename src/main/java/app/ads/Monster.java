/*
 * Models an enemy that walks the board, takes turret hits and keeps the projectiles flying at it.
 * A hit goes through hitThroughArmor or hitIgnoringArmor, which apply damage first and then the
 * slow, hit blast and sound message, so a killing hit still slows and shows a blast. When health
 * reaches zero, or when it has no tile left, the monster reports itself to the BattleScene through
 * onEnemyKilled and drops its projectiles. draw paints a health bar above the sprite and then each
 * projectile.
 */
package app.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Message;

import com.empire.Defense;
import com.studio.empire.defense.R;

import java.util.ArrayList;

public class Monster extends BoardTile
{
    private String monsterName;
    
    private int health;
    private int maxHealth;
    
    private int reward;
    private int armor;
    
    /**
     * Built once in the constructor and attached to image only while a slow is active.
     */
    private AnimatedImage slowEffect;
    
    /**
     * moveSpeed is the base speed restored when a slow runs out; slowTicks counts the updates left
     * in the current slow.
     */
    private int moveSpeed;
    private int slowTicks;
    
    private boolean slowing;
    
    /**
     * Field initialisers run after the BoardTile constructor, so getImageHeight() is read once here.
     * Later size changes do not move the health bar.
     */
    private int healthBarOffset = getImageHeight() + 4;
    
    private int spawnDelay;
    /**
     * Projectiles in flight toward this monster; it updates and draws them, and clears them when
     * it dies or has no tile left.
     */
    private ArrayList<AnimatedMover> attackers = new ArrayList<AnimatedMover>();
    /**
     * Must be set before update, step or any hit, since each of them uses it without a null check.
     */
    private BattleScene level;
    
    public Monster(Context context, String name)
    {
        super(context, name);
        slowEffect = new AnimatedImage(context, "sloweffect");
        slowEffect.setFrameDelay(5);
    }
    
    public int getSpawnDelay()
    {
        return spawnDelay;
    }
    
    /**
     * A new slow replaces the old one rather than stacking: the timer restarts at slowDuration and
     * speed is computed from the base moveSpeed, never below 1, e.g. moveSpeed 3 with slow 10
     * gives speed 1. A slow of 0 leaves the current slow running.
     */
    private void applyHit(int slowDuration, int slow, int type)
    {
        if (slow > 0)
        {
            slowTicks = slowDuration;
            
            int speed = moveSpeed - slow;
            if (speed <= 1)
            {
                speed = 1;
            }
            setSpeed(speed);
            startSlow();
        }
        
        // Type 2 hits show no hit blast.
        if (type != 2)
        {
            level.spawnHitBlast(getX(), getY() - getImageHeight() / 4, type);
        }
        
        sendHitMessage(type);
    }
    
    /**
     * Posts the sound key for hit types 1 to 3 to the app config; any other type posts nothing.
     */
    private void sendHitMessage(int type)
    {
        String mess = null;
        switch(type)
        {
            case 1:
            {
                mess = "turrent_arrow_attacked";
                break;
            }
            case 2:
            {
                mess = "turrent_slow";
                break;
            }
            case 3:
            {
                mess = "turrent_distance";
                break;
            }
            default:
            {
                return;
            }
        }
        Message msg = Message.obtain();
        msg.what = R.id.g2;
        msg.obj = mess;
        Defense.getConfig().postMessage(msg);
    }
    
    /**
     * Zero or negative damage, such as armor larger than the hit, changes nothing. Reaching zero
     * health or below reports the kill, clears the projectiles, spawns a coin effect and adds the
     * reward to the level's coins.
     */
    private void takeDamage(int damage)
    {
        if (damage > 0)
        {
            if (health > 0)
            {
                health -= damage;
            }
            
            if (health <= 0)
            {
                level.onEnemyKilled(this);
                attackers.clear();
                level.spawnMoneyEffect(getOffsetX(), getOffsetY());
                level.addCoins(reward);
                // send money message.
                Message msg = Message.obtain();
                msg.what = R.id.g2;
                msg.obj = "add_money";
                Defense.getConfig().postMessage(msg);
            }
        }
    }
    
    /**
     * Raw damage, with armor ignored. Compare hitThroughArmor.
     */
    public void hitIgnoringArmor(int damage, int slowDuration, int slow, int type)
    {
        takeDamage(damage);
        applyHit(slowDuration, slow, type);
    }
    
    @Override
    public void draw(Canvas graphics, Paint p)
    {
        super.draw(graphics, p);
        
        // The bar is 40 pixels wide and 2 high, starting 20 pixels left of the offset x. The red
        // part is health scaled to 40, e.g. 150 of 600 health gives 10 pixels, so maxHealth must
        // not be 0.
        int xPos = getOffsetX() - 20;
        int yPos = getOffsetY() - healthBarOffset;
        
        p.setColor(Color.GRAY);
        
        TextRenderer.fillRect(graphics, p, xPos, yPos, 40, 2);
        
        p.setColor(Color.RED);
        TextRenderer.fillRect(graphics, p, xPos, yPos, health * 40 / maxHealth, 2);
        
        for (int i = 0; i < attackers.size(); i++)
        {
            AnimatedMover cur = attackers.get(i);
            cur.draw(graphics, p);
        }
    }
    
    public void setMonsterName(String name)
    {
        monsterName = name;
    }
    
    public void removeAttacker(AnimatedMover m)
    {
        attackers.remove(m);
    }
    
    public void setLevel(BattleScene level)
    {
        this.level = level;
    }
    
    /**
     * Slow countdown and the end-of-path check only run while the level is running.
     * Projectiles advance every update.
     */
    @Override
    public void update()
    {
        super.update();
        
        if (level.isRunning())
        {
            if (slowTicks > 0)
            {
                slowTicks--;
                if (slowTicks <= 0)
                {
                    stopSlow();
                    setSpeed(moveSpeed);
                }
            }
            
            // With no tile left, the monster costs a life and is removed with no coins or
            // money message.
            if (getTile() == null)
            {
                level.loseLife();
                level.onEnemyKilled(this);
                attackers.clear();
            }
        }
        
        for (int i = 0; i < attackers.size(); i++)
        {
            AnimatedMover cur = attackers.get(i);
            cur.update();
        }
    }
    
    /**
     * Armor is taken off the damage before it is applied.
     */
    public void hitThroughArmor(int damage, int slowDuration, int slow, int type)
    {
        applyArmor(damage);
        applyHit(slowDuration, slow, type);
    }
    
    public void addAttacker(AnimatedMover m)
    {
        attackers.add(m);
    }
    
    public void setReward(int reward)
    {
        this.reward = reward;
    }
    
    public void setSpawnDelay(int spawnDelay)
    {
        this.spawnDelay = spawnDelay;
    }
    
    public void setArmor(int armor)
    {
        this.armor = armor;
    }
    
    public void setMoveSpeed(int speed)
    {
        this.moveSpeed = speed;
    }
    
    public void setMaxHealth(int health)
    {
        this.maxHealth = health;
    }
    
    /**
     * The monster only moves while the level is running.
     */
    @Override
    protected void step()
    {
        if (level.isRunning())
        {
            super.step();
        }
    }
    
    public void setHealth(int health)
    {
        this.health = health;
    }
    
    /**
     * damage is the incoming damage, before armor. For example, 50 against armor 20 deals 30, while 50 against
     * armor 60 gives -10, which takeDamage ignores.
     */
    public void applyArmor(int damage)
    {
        takeDamage(damage - armor);
    }
    
    @Override
    public void beginHorizontal()
    {
        // Every heading uses action 0, so the walking animation does not change with direction.
        image.setAction(0);
    }
    
    @Override
    public void beginVerticalUp()
    {
        image.setAction(0);
    }
    
    @Override
    public void beginVerticalDown()
    {
        image.setAction(0);
    }
    
    /**
     * The flag keeps slowEffect from being added to image more than once.
     */
    public void startSlow()
    {
        if (!slowing)
        {
            image.addChild(slowEffect);
            slowing = true;
        }
    }
    
    public void stopSlow()
    {
        if (slowing)
        {
            image.removeChild(slowEffect);
            slowing = false;
        }
    }
}
