/*
 * Robolectric tests of the rules a battle follows, driven through a BattleTest harness. The
 * harness's open launches a battle, build and control tap turret slots, attack sends a wave and
 * runs it, and field reads private state. Tests check which kinds the build strip offers at which
 * price, the upgrade cap and the sell refund, arrow reach, damage by kind with armour, splash,
 * slow and kill rewards, progress kept after replaying an old level, sprite draw order, the tip
 * count, and that every shipped level loads. stopListening runs after each test to release what
 * the harness registered.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules a battle rests on: prices and their gates, reach, the hit effects, the
 * progress a victory saves, the tip count and the shipped level files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleRulesTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh harness.
     */
    final BattleTest game = new BattleTest();

    @After
    public void stopListening() {
        game.stopListening();
    }

    static int health(Monster monster) throws Exception {
        return BattleTest.field(monster, "health");
    }

    /** Saves the progress the next launch loads: the furthest chapter and its furthest mode. */
    static void progress(int chapter, int mode) {
        Context app = RuntimeEnvironment.getApplication();
        // Loads the stored progress first so the setters start from it; saveUnlockProgress then
        // writes it for the next launch.
        UnlockManager.getInstance().loadProgress(app);
        UnlockManager.getInstance().setUnlockIndex(chapter);
        UnlockManager.getInstance().setUnlockLevel(mode);
        GamePrefs.saveUnlockProgress(app);
    }

    /** Builds arrows on every slot and sends the three waves. */
    void win() throws Exception {
        // Every slot gets an arrow, kind 1.
        for (int slot = 0; slot < BattleTest.SLOTS.length; slot++) {
            game.build(slot, 1);
        }
        // Three waves, given 30, 30 and 40 s to finish.
        game.attack(30000);
        game.attack(30000);
        game.attack(40000);
        assertTrue(((OverlayItem) BattleTest.field(game.scene, "victoryPanel")).isEnabled());
    }

    @Test
    public void buildStripOffersOnlyOwnedKindsThePlayerCanAfford() throws Exception {
        game.open();
        // Eight arrows at 20 each leave 200 - 160 = 40 coins.
        for (int slot = 0; slot < 8; slot++) {
            game.build(slot, 1);
        }
        // 40 coins left: the cannon (55) and kind 4, not owned, build nothing; the ice (20) builds.
        Turret turret = game.scene.mapManager.getTurrets().get(8);
        // Kind 3 costs 55, more than the 40 held, and kind 4 is not owned, so the slot stays
        // empty, type 0.
        game.build(8, 3);
        game.build(8, 4);
        assertEquals(0, turret.getType());
        assertEquals(40, game.coins());
        game.build(8, 2);
        assertEquals(2, turret.getType());
        // 40 - 20 leaves 20 coins.
        assertEquals(40 - Turret.getPrice(2, 0), game.coins());
        // 20 coins don't pay the next level's 35: no upgrade tip.
        assertFalse(BattleTest.field(turret, "showTip"));
    }

    @Test
    public void upgradesStopAtLevelThreeAndSellingRefundsHalfThePrice() throws Exception {
        game.open();
        Turret turret = game.scene.mapManager.getTurrets().get(0);
        game.build(0, 1);
        // Four upgrades are asked for so that the fourth one, which is refused, is exercised.
        for (int i = 0; i < 4; i++) {
            game.control(0, true);
        }
        // An arrow costs 20 and 25 a level; the fourth upgrade isn't offered.
        assertEquals(3, turret.getUpgradeLevel());
        // 200 - 20 - 75 = 105.
        assertEquals(200 - 20 - 3 * 25, game.coins());
        assertFalse(BattleTest.field(turret, "showTip"));
        // control with false sells the turret.
        game.control(0, false);
        assertEquals(0, turret.getType());
        // Half of the 95 spent, by integer division 47, gives 152.
        assertEquals(105 + (20 + 3 * 25) / 2, game.coins());
    }

    @Test
    public void turretsShootMonstersWithinTheirRangeInCells() throws Exception {
        game.open();
        game.build(8, 1);
        Turret turret = game.scene.mapManager.getTurrets().get(8);
        game.attack(100);
        // Waits, up to 5000 frames, until the first arrow effect is fired.
        for (int i = 0; i < 5000 && !game.effects.contains("turrent_arrow"); i++) {
            Start.frames(16);
        }
        int nearest = Integer.MAX_VALUE;
        // The larger of the x and y gaps, so reach is a square around the turret.
        for (Monster m : game.active()) {
            nearest = Math.min(nearest, Math.max(Math.abs(m.getX() - turret.getX()), Math.abs(m.getY() - turret.getY())));
        }
        // An arrow reaches 4 cells and a half; it looks every 49 ticks, while a monster walks 2 px a tick.
        int reach = 4 * 64 + 32;
        // Reach is 288 px; a monster can walk up to 49 ticks at 2 px a tick past the edge before
        // the turret looks, which gives the lower bound of 288 - 98 = 190.
        assertTrue(String.valueOf(nearest), nearest <= reach + 2 && nearest > reach - 49 * 2);
    }

    @Test
    public void hitsSlowSplashPierceArmourAndAKillPaysItsReward() throws Exception {
        game.open();
        game.attack(100);
        // Waits until four monsters are on the field.
        for (int i = 0; i < 1000 && game.active().size() < 4; i++) {
            Start.frames(16);
        }
        // The stop button pauses the battle, so the monsters hold still between hits.
        Start.tap(game.activity, BattleTest.STOP_X, BattleTest.BAR_Y, 300);
        // From the front: a small monster, an armoured one (10), a big and a small one, ~92 px apart.
        List<Monster> m = new ArrayList<>(game.active());
        for (Monster each : m) {
            // 1000 health each, so no hit below kills by accident.
            each.setHealth(1000);
        }
        Turret turret = game.scene.mapManager.getTurrets().get(0);
        Paint paint = game.scene.getPaint();
        turret.setType(game.activity, paint, 1);
        turret.attackTarget(m.get(1));
        // An arrow deals 140, less 10 for armour: 870 left.
        assertEquals(1000 - (140 - 10), health(m.get(1)));
        turret.setType(game.activity, paint, 4);
        turret.attackTarget(m.get(1));
        // Kind 4 deals 300 and ignores the armour: 570 left.
        assertEquals(870 - 300, health(m.get(1)));
        turret.setType(game.activity, paint, 3);
        turret.attackTarget(m.get(2));
        // Kind 3 deals 360 to its target and 60 splash to the neighbours, m1 less its armour and
        // m3, while m0 at the front is out of reach.
        assertEquals(1000 - 360, health(m.get(2)));
        assertEquals(570 - (60 - 10), health(m.get(1)));
        assertEquals(1000 - 60, health(m.get(3)));
        assertEquals(1000, health(m.get(0)));
        turret.setType(game.activity, paint, 2);
        turret.attackTarget(m.get(0));
        // The ice hit slows m0 to speed 1.
        assertEquals(1, m.get(0).getSpeed());
        m.get(3).setHealth(1);
        int coins = game.coins();
        // m3 has 1 health left, so the hit kills it, removes it from the field and pays its
        // reward.
        turret.attackTarget(m.get(3));
        assertFalse(game.active().contains(m.get(3)));
        assertEquals(coins + (int) BattleTest.field(m.get(3), "reward"), game.coins());
        turret.clearUpgrades(game.activity, paint);
        // Unpaused for 40 ticks and 200 ms more, the slow wears off and m0 is back to speed 2.
        Start.tap(game.activity, BattleTest.STOP_X, BattleTest.BAR_Y, 40 * 16 + 200);
        assertEquals(2, m.get(0).getSpeed());
    }

    @Test
    public void winningAnEarlierLevelAgainSavesNoProgress() throws Exception {
        // The stored progress is chapter 1, mode 0, so winning chapter 0 is a replay of an earlier
        // level.
        progress(1, 0);
        // The map opens on chapter 2, with chapter 1's marker lower left.
        game.open(512, 580);
        win();
        // Reloaded from storage, the progress is unchanged after the win.
        UnlockManager.getInstance().loadProgress(game.activity);
        assertEquals(1, UnlockManager.getInstance().getUnlockIndex());
        assertEquals(0, UnlockManager.getInstance().getUnlockLevel());
        Start.tap(game.activity, 640, 434, 3000);
        assertNull(BattleTest.field(GameStartTest.layer(game.activity), "levelPanel"));
    }

    @Test
    public void aSpriteThatWalksDownIsDrawnAfterTheSpritesItPassed() {
        // The static tile size is set by hand, since this test launches no game.
        app.ads.Config.tileSize = 64;
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        SpriteList list = new SpriteList();
        ImageSprite[] sprites = new ImageSprite[3];
        for (int i = 0; i < 3; i++) {
            sprites[i] = new ImageSprite(image, 0);
            // The sprites sit at y 100, 200 and 300, inserted in that order.
            sprites[i].setPosition(0, 100 * (i + 1));
            list.insertSorted(sprites[i]);
        }
        // The top one walks down level with the bottom one: it goes behind the middle one.
        sprites[0].setPosition(0, 300);
        // bubbleDown moves the sprite past those it now is below; at an equal y of 300 it stays in
        // front of the bottom one, at index 1.
        list.bubbleDown(sprites[0]);
        assertSame(sprites[1], list.getSprite(0));
        assertSame(sprites[0], list.getSprite(1));
    }

    @Test
    public void attackTipsStopWhenTheirCountRunsOut() throws Exception {
        // A count of 1 lets this battle show the tip and use it up.
        GamePrefs.setAnimationTipCount(RuntimeEnvironment.getApplication(), 1);
        game.open();
        assertNotNull(BattleTest.field(game.scene, "addMoneyTip"));
        // Menu, then exit, then the map's dialog, then the chapter and Start open a second battle.
        Start.tap(game.activity, BattleTest.MENU_X, BattleTest.BAR_Y, 300);
        Start.tap(game.activity, 640, 404, 3000);
        // "Later" on the rating dialog the map shows after an exit.
        Start.tap(game.activity, 524, 440, 300);
        Start.tap(game.activity, 583, 324, 1000);
        Start.tap(game.activity, 640, 520, 3000);
        BattleScene next = (BattleScene) GameStartTest.layer(game.activity);
        assertNotSame(game.scene, next);
        assertNull(BattleTest.field(next, "addMoneyTip"));
        // The count is now 0, so the second battle made no tip.
        assertEquals(0, GamePrefs.getAnimationTipCount(game.activity));
    }

    @Test
    public void everyLevelFileLoadsWithSlotsAndMoreMonstersThanLives() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (int chapter = 0; chapter < 10; chapter++) {
            for (int mode = 1; mode <= 3; mode++) {
                // Level ids run 1 to 3, 11 to 13, up to 91 to 93.
                int id = chapter * 10 + mode;
                WorldMapLayer map = new WorldMapLayer();
                map.loadLevel(context, new Paint(), id);
                int monsters = 0;
                for (MapData wave : map.getRoutes()) {
                    monsters += wave.getMonsters().size();
                }
                // Every level needs at least one turret slot.
                assertFalse(map.getTurrets().isEmpty());
                // More monsters than starting lives, so every level can be lost.
                assertTrue("map" + id, monsters > UnlockManager.getInstance().getStartLives(id));
            }
        }
    }
}
