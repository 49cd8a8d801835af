/*
 * Plays a chapter-1 battle through real touch events and checks the scene's private state by
 * reflection. Each test calls open, which launches the game, taps through to the battle and
 * registers a bus listener that records effect names; stopListening removes that listener after
 * every test. The helpers build, control, attack and back turn game actions into timed taps
 * through Start, which also advances the main looper, so each assertion sees the state after that
 * many milliseconds of frames. Readers such as coins and lives reach BattleScene fields by name,
 * so renaming those fields breaks the tests only when they run.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.studio.empire.defense.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A battle, played as a player does: the launcher, chapter 1's marker, Start,
 * then taps on map1.map (one road, 10 turret slots, waves of 6, 8 and 10 monsters) and its HUD.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleTest {
    /** map1.map's turret slots on the screen; the first stands above the road's start. */
    static final int[][] SLOTS = {{96, 168}, {288, 168}, {288, 360}, {352, 616}, {544, 488},
            {736, 616}, {672, 360}, {864, 232}, {1056, 232}, {1056, 552}};
    /**
     * Screen coordinates of the top bar row and of its Attack, Stop and Menu buttons, in the same
     * 1280x720 space the taps use.
     */
    static final int BAR_Y = 32, ATTACK_X = 945, STOP_X = 1025, MENU_X = 1105;

    /**
     * Both fields are set by open and read by every helper below, so each test must call open
     * first.
     */
    MainActivity activity;
    BattleScene scene;
    /** The effect names the game posted (R.id.g2) since the battle opened. */
    final List<String> effects = new ArrayList<>();
    /**
     * Returns false and leaves the message unmarked, so the bus keeps passing it on and the
     * activity still plays the effect; only R.id.g2 messages are kept, with obj cast to String.
     */
    private final Handler listener = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == R.id.g2) {
            effects.add((String) msg.obj);
        }
        return false;
    });

    BattleScene open() throws Exception {
        // The default point is expected to open scene 1, as levelLoadsItsSlotsWavesAndTheHud
        // asserts.
        return open(583, 324);
    }

    /**
     * Launches the game, taps the chapter marker at x, y and Start (the chapter's furthest open
     * mode), and closes the Odin tip.
     */
    BattleScene open(int x, int y) throws Exception {
        // Launch binds the audio service and resumes the activity; the 3000 ms of frames let the
        // world map build before the first tap.
        activity = Start.launch(MainActivity.class);
        Start.frames(3000);
        Start.tap(activity, x, y, 1000);
        Start.tap(activity, 640, 520, 3000);
        Start.tap(activity, 640, 700, 300);
        // Registered only after the three taps, so nothing posted on the world map or during the
        // transition is recorded.
        GameContext.getBus().register(listener);
        // The current layer must be a BattleScene by now; if a tap missed, this cast throws
        // ClassCastException.
        return scene = (BattleScene) GameStartTest.layer(activity);
    }

    @After
    public void stopListening() {
        // Without this, the handler stays on the bus and keeps adding to this instance's list
        // during later tests.
        GameContext.getBus().unregister(listener);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        // Looks only at fields declared on the runtime class itself, not inherited ones;
        // WorldMapTest.field walks superclasses instead.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked, so a wrong T shows up as a ClassCastException at the caller, for
        // example when coins() unboxes the value as an int.
        return (T) f.get(o);
    }

    int coins() throws Exception {
        return field(scene, "coins");
    }

    int lives() throws Exception {
        return field(scene, "lives");
    }

    List<MapData> waves() throws Exception {
        return field(scene, "waves");
    }

    List<Monster> active() throws Exception {
        return field(scene, "activeEnemies");
    }

    /** Taps a slot and the build strip's button of kind 1-6. */
    void build(int slot, int kind) {
        Start.tap(activity, SLOTS[slot][0], SLOTS[slot][1], 300);
        // Strip buttons sit 136 px apart from x 300: kind 3 is tapped at 300 + 136 * 2 = 572, and
        // a kind outside 1 to 6 misses the strip.
        Start.tap(activity, 300 + 136 * (kind - 1), 660, 300);
    }

    /** Taps a built turret and the control panel's upgrade or sell button. */
    void control(int slot, boolean upgrade) {
        Start.tap(activity, SLOTS[slot][0], SLOTS[slot][1], 300);
        // Upgrade is at x 1040 and sell at x 1180 on the same row.
        Start.tap(activity, upgrade ? 1040 : 1180, 635, 300);
    }

    /** Taps Attack, then lets the game run ms. */
    void attack(long ms) {
        // The wait is the tap's trailing frames, so one call both presses Attack and lets the wave
        // move for ms.
        Start.tap(activity, ATTACK_X, BAR_Y, ms);
    }

    void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Start.frames(300);
    }

    static String shown(GameHeadPanel bar, String label) throws Exception {
        // Two reflective hops: the label object held in the bar's field, then that label's text
        // field.
        return field(field(bar, label), "text");
    }

    @Test
    public void levelLoadsItsSlotsWavesAndTheHud() throws Exception {
        open();
        assertEquals(1, scene.sceneId);
        // The map keeps one turret object per slot even before anything is built.
        assertEquals(SLOTS.length, scene.mapManager.getTurrets().size());
        assertEquals(3, waves().size());
        assertEquals(6, waves().get(0).getMonsters().size());
        // The HUD must show the start coins and lives UnlockManager gives for 1, the sceneId
        // asserted above.
        assertEquals(String.valueOf(UnlockManager.getInstance().getStartCoins(1)), shown(scene.topBar, "coinsLabel"));
        assertEquals(String.valueOf(UnlockManager.getInstance().getStartLives(1)), shown(scene.topBar, "escapeLabel"));
        assertEquals("Wave 0/3", shown(scene.topBar, "waveLabel"));
        assertTrue(scene.hudPanel.containsItem(scene.topBar));
    }

    @Test
    public void emptySlotOpensTheBuildStripAndBuildingPaysTheCost() throws Exception {
        open();
        Start.tap(activity, SLOTS[0][0], SLOTS[0][1], 300);
        // An empty slot enables the build strip, and building with its first button closes it
        // again.
        assertTrue(scene.buildStrip.isEnabled());
        Start.tap(activity, 300, 660, 300);
        assertEquals(1, scene.mapManager.getTurrets().get(0).getType());
        assertEquals(200 - Turret.getPrice(1, 0), coins());
        assertFalse(scene.buildStrip.isEnabled());
    }

    @Test
    public void builtTurretUpgradesAndSellsWithItsTip() throws Exception {
        open();
        // Fetched before building: the slot keeps this same object, which building, upgrading and
        // selling change in place.
        Turret turret = scene.mapManager.getTurrets().get(0);
        build(0, 1);
        assertTrue(field(turret, "showTip"));
        Start.tap(activity, SLOTS[0][0], SLOTS[0][1], 300);
        assertTrue(((OverlayItem) field(scene, "turretPanel")).isEnabled());
        // Upgrade raises the level to 1 and charges Turret.getUpgradeCost(1, 0); selling then adds
        // Turret.getRefund(1, 1) for that level and sets the type back to 0, the empty-slot value.
        Start.tap(activity, 1040, 635, 300);
        assertEquals(1, turret.getUpgradeLevel());
        assertEquals(180 - Turret.getUpgradeCost(1, 0), coins());
        control(0, false);
        assertEquals(0, turret.getType());
        assertEquals(155 + Turret.getRefund(1, 1), coins());
    }

    @Test
    public void turretsFireOnTheirOwnAndEachKillPaysItsReward() throws Exception {
        open();
        for (int slot = 0; slot < SLOTS.length; slot++) {
            // Ten kind-1 turrets, one per slot; for coins to equal the rewards alone afterwards,
            // these builds must leave no coins.
            build(slot, 1);
        }
        int rewards = 0;
        for (Monster monster : waves().get(0).getMonsters()) {
            // Rewards are read from the first wave's monsters before Attack sends them.
            rewards += (int) field(monster, "reward");
        }
        // Lives staying at 20 after 30 s means no monster escaped, so every reward was paid.
        attack(30000);
        assertEquals(rewards, coins());
        assertEquals(20, lives());
    }

    @Test
    public void attackSendsTheNextWaveOnlyBetweenWavesAndStopPausesTheMonsters() throws Exception {
        open();
        attack(1000);
        assertEquals("Wave 1/3", shown(scene.topBar, "waveLabel"));
        assertTrue(scene.tipAnim.getTarget() instanceof OverlayGroup);
        attack(300);
        // The wave list shrinks as waves are sent; still holding two after a second Attack
        // mid-wave shows that tap sent nothing.
        assertEquals(2, waves().size());
        Start.tap(activity, STOP_X, BAR_Y, 300);
        Monster first = active().get(0);
        // While stopped, the first active monster keeps its position through 2 s of frames; a
        // second Stop tap lets it move again.
        int x = first.getX(), y = first.getY();
        Start.frames(2000);
        assertEquals(x + "," + y, first.getX() + "," + first.getY());
        Start.tap(activity, STOP_X, BAR_Y, 300);
        assertNotEquals(x + "," + y, first.getX() + "," + first.getY());
        // These 30 s let wave 1 finish; the next Attack sends and runs wave 2, and the last sends
        // wave 3, after which the tip targets an image item.
        Start.frames(30000);
        attack(30000);
        attack(300);
        assertEquals("Wave 3/3", shown(scene.topBar, "waveLabel"));
        assertTrue(scene.tipAnim.getTarget() instanceof ImageItem);
    }

    /** No turret stands, so every monster escapes. */
    @Test
    public void escapesCostLivesAndRunningOutEndsInDefeatWhoseBackGoesToTheMap() throws Exception {
        open();
        attack(30000);
        // Each escape costs one life: wave 1's 6 monsters take lives from 20 to 14, then wave 2's
        // 8 take them to 6.
        assertEquals(20 - 6, lives());
        attack(30000);
        assertEquals(20 - 6 - 8, lives());
        // Wave 3 sends 10 monsters against the 6 lives left.
        Start.tap(activity, ATTACK_X, BAR_Y, 100);
        // Runs 16 ms frames, at most 3000 of them (48 s), until lives first drop below zero.
        for (int i = 0; i < 3000 && lives() >= 0; i++) {
            Start.frames(16);
        }
        Start.frames(100);
        assertTrue(scene.tipAnim.getTarget() instanceof ImageItem);
        // Lives stop at -1 and stay there 10 s later: no escape counts after the one that ran out.
        assertEquals(-1, lives());
        Start.frames(10000);
        assertEquals(-1, lives());
        assertTrue(((OverlayItem) field(scene, "defeatPanel")).isEnabled());
        assertTrue(effects.contains("game_defeated"));
        Start.tap(activity, 640, 490, 3000);
        assertTrue(effects.contains("door_close"));
        assertTrue(GameStartTest.layer(activity) instanceof WorldMapScreen);
    }

    @Test
    public void clearingTheLastWaveSavesProgressAndNextOpensTheNextMode() throws Exception {
        open();
        for (int slot = 0; slot < SLOTS.length; slot++) {
            build(slot, 1);
        }
        // Three Attacks with 30, 30 and 40 s of frames run all three waves against ten turrets.
        attack(30000);
        attack(30000);
        attack(40000);
        assertTrue(((OverlayItem) field(scene, "victoryPanel")).isEnabled());
        assertTrue(effects.contains("game_victory"));
        // Reloads saved progress, so the check sees what victory stored; unlock level 1 is the
        // next mode.
        UnlockManager.getInstance().loadProgress(activity);
        assertEquals(1, UnlockManager.getInstance().getUnlockLevel());
        Start.tap(activity, 640, 434, 3000);
        assertTrue(effects.contains("door_close"));
        assertTrue(GameStartTest.layer(activity) instanceof WorldMapScreen);
        // The map opens chapter 1's level panel on the mode just opened.
        Start.tap(activity, 640, 520, 3000);
        // The Start tap on the reopened panel opens scene 2.
        assertEquals(2, ((BattleScene) GameStartTest.layer(activity)).sceneId);
    }

    @Test
    public void menuResumesOrExitsToTheMapAndBackAsksToQuit() throws Exception {
        open();
        back();
        assertTrue(scene.quitDialog.isEnabled());
        // This tap finishes the activity; under Robolectric that only sets the finishing flag, so
        // the scene still takes the next tap, which closes the dialog.
        Start.tap(activity, 754, 358, 300);
        assertTrue(activity.isFinishing());
        Start.tap(activity, 524, 358, 300);
        assertFalse(scene.quitDialog.isEnabled());
        OverlayItem menu = field(scene, "menuPanel");
        // The menu panel does not exist until Menu is first tapped.
        assertNull(menu);
        Start.tap(activity, MENU_X, BAR_Y, 300);
        menu = field(scene, "menuPanel");
        assertTrue(scene.hudPanel.containsItem(menu));
        // The tap at 640, 294 removes the menu; Menu followed by the tap at 640, 404 exits to the
        // world map.
        Start.tap(activity, 640, 294, 300);
        assertFalse(scene.hudPanel.containsItem(menu));
        Start.tap(activity, MENU_X, BAR_Y, 300);
        Start.tap(activity, 640, 404, 3000);
        assertTrue(GameStartTest.layer(activity) instanceof WorldMapScreen);
    }

    /** The tip moves from the add-money button to the hero button to the top bar. */
    @Test
    public void attackTipsLeadThePlayerOnTheFirstScenes() throws Exception {
        open();
        assertEquals(2, GamePrefs.getAnimationTipCount(activity));
        assertTrue(((OverlayItem) field(scene, "addMoneyTip")).isEnabled());
        // Three seconds of frames pass first; each later tap sets one tip field to null and
        // enables the next tip.
        Start.frames(3000);
        Start.tap(activity, 130, 590, 300);
        assertNull(field(scene, "addMoneyTip"));
        Start.tap(activity, 50, 700, 300);
        assertTrue(((OverlayItem) field(scene, "heroBtnTip")).isEnabled());
        Start.tap(activity, 130, 460, 300);
        assertNull(field(scene, "heroBtnTip"));
        assertTrue(((OverlayItem) field(scene, "hudTip")).isEnabled());
        attack(300);
        assertNull(field(scene, "hudTip"));
    }

    @Test
    public void gameEventsPostTheirEffectNames() throws Exception {
        open();
        // A kind-2 and a kind-3 turret; 20 s of the first wave make the game post the effects
        // listed below.
        build(0, 2);
        build(1, 3);
        attack(20000);
        for (String name : new String[] {"turrent_upgrade", "turrent_slow", "turrent_distance", "add_money"}) {
            assertTrue(name, effects.contains(name));
        }
        // Each name posted is a sound the activity plays.
        for (String name : effects) {
            // open throws IOException for a missing asset, so any posted name without a matching
            // file fails the test.
            activity.getAssets().open("sound/effect/" + name + ".wav").close();
        }
    }
}
