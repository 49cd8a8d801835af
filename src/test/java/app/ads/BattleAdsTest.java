/*
 * Robolectric tests that drive a battle through the real launcher: they tap the chapter marker and
 * Start, press HUD buttons found by the listener they carry, and confirm the placeholder ad
 * dialogs. The helpers share the activity field that battle sets, so battle must run first in
 * every test. scene, get and shown read the current BattleScene's private fields through
 * WorldMapTest. Rewards are checked against the coins, lives, heroes and saved preferences the
 * scene holds after an ad reports it watched. Offline and limit cases check the toast and that the
 * loading panel is hidden, and the last test feeds the accelerometer to turn the ad slot.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.empire.Defense;
import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.google.android.gms.ads.AdView;
import com.studio.empire.defense.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The rewarded ads, the heroes and the subscription of a battle opened from the launcher (chapter
 * marker, then Start), and the ad slot beside the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by battle; the recreate test replaces it with the new instance, since the old one is
     * destroyed.
     */
    private MainActivity activity;
    /**
     * The connection saved by setOnline(false) so that setOnline(true) can put it back; it stays
     * null until the first offline call.
     */
    private NetworkInfo network;

    /** Opens the first battle of the saved chapter from the launcher; tipSeen skips the Odin tip. */
    private BattleScene battle(int chapter, boolean tipSeen) throws Exception {
        // Both values must be stored before launch, because the launcher reads them while it
        // starts; commit writes them at once, where apply would write later.
        GamePrefs.getPrefs(app).edit().putInt(GamePrefs.UNLOCK_INDEX, chapter)
                .putBoolean("turret_ad_shown", tipSeen).commit();
        activity = Start.launch(MainActivity.class);
        // Gives the launcher time to show the map before the chapter marker is tapped.
        Start.frames(3000);
        WorldMapTest.tapChapter(activity, chapter);
        // The 3000 ms after Start let the battle scene replace the map, so scene() then finds a
        // BattleScene.
        WorldMapTest.tap(activity, WorldMapTest.field(WorldMapTest.panel(activity), "startButton"), 3000);
        return scene();
    }

    /** Taps the battle's button that has this listener. */
    private void press(Class<?> listener, long ms) throws Exception {
        // The button is looked up afresh in the current scene's hudPanel each time, so a press
        // still works after a replay swaps the scene; ms is how long frames run after the tap.
        WorldMapTest.tap(activity, WorldMapTest.button(WorldMapTest.field(scene(), "hudPanel"), listener), ms);
    }

    /** Opens the hero bar and taps a hero: 1 Odin, 2 Athena. */
    private void hero(int order) throws Exception {
        // The hero bar must be open before its items take taps.
        press(ReleaseHeroesClickListener.class, 1000);
        for (OverlayItem item : WorldMapTest.<ItemGroup>field(scene(), "heroBar").items) {
            // Every item with this order is tapped, and an order no item has taps nothing.
            if (item.getOrder() == order) {
                WorldMapTest.tap(activity, item, 1000);
            }
        }
    }

    private BattleScene scene() throws Exception {
        // The cast fails if the current layer is not a battle, for example after the battle is
        // left for the map.
        return (BattleScene) GameStartTest.layer(activity);
    }

    private int get(String name) throws Exception {
        return WorldMapTest.<Integer>field(scene(), name);
    }

    private boolean shown(String panel) throws Exception {
        // A panel counts as shown while its overlay item is enabled.
        return WorldMapTest.<OverlayItem>field(scene(), panel).isEnabled();
    }

    /** "Watched" on the placeholder ad up now: it reports the ad watched to the end, then closed. */
    private void watch() {
        // Confirms the latest dialog, then runs frames so the ad's callbacks reach the scene.
        AdScreensTest.click(DialogInterface.BUTTON_POSITIVE);
        Start.frames(100);
    }

    /** Takes the device's connection away, or gives it back. */
    private void setOnline(boolean online) {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // Going offline saves the active network before clearing it, and going online reuses that
        // saved one, so the calls must come offline first and online second.
        network = online ? network : manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(online ? network : null);
    }

    /** Sends the waves with no turret built until the level is lost. */
    private void lose() throws Exception {
        // Each press sends a wave and runs 2 s; the loop ends once lives drop below zero, and the
        // bound of 60 stops a level that never ends from hanging the test.
        for (int i = 0; i < 60 && get("lives") >= 0; i++) {
            press(ResetClickListener.class, 2000);
        }
        // Lets the defeat menu come up before the test presses its buttons.
        Start.frames(2000);
    }

    @Test
    public void watchingTheCoinsAdAfterAClearedWaveAddsHalfTheCoins() throws Exception {
        battle(0, true);
        press(ResetClickListener.class, 1000);
        // The add-money button stays hidden while the wave is still on the field.
        assertFalse(shown("addMoneyButton"));
        // Once the wave is gone the animation plays, then the add-money button shows.
        for (int i = 0; i < 60 && !shown("addMoneyButton"); i++) {
            Start.frames(1000);
        }
        // Taken just before the ad: with 200 coins the ad leaves 300, and with 201 the integer
        // half gives 301.
        int coins = get("coins");
        // The chest button opens the offer, and the button carrying ResetAndStartClick requests
        // the ad that watch() then confirms.
        press(ChestClickListener.class, 500);
        press(ResetAndStartClick.class, 500);
        watch();
        assertEquals(coins + coins / 2, get("coins"));
        // The button hides once its reward is paid.
        assertFalse(shown("addMoneyButton"));
    }

    @Test
    public void watchingTheReplayAdAfterADefeatReplaysWithFiveMoreLives() throws Exception {
        // The lost scene is kept to prove that the replay builds a new one.
        BattleScene lost = battle(0, true);
        lose();
        // From the defeat menu, the replay button and then the button carrying CloseGameMenuClick
        // bring up the replay ad.
        press(ReplayListener.class, 500);
        press(CloseGameMenuClick.class, 500);
        watch();
        Start.frames(2000);
        assertNotEquals(lost, scene());
        // One replay gives 25 lives, five more than a first try, as the test's name states.
        assertEquals(1, scene().getReplayCount());
        assertEquals(25, get("lives"));
    }

    @Test
    public void replaysAddLivesAtMostThreeTimes() throws Exception {
        battle(0, true);
        GameSurfaceController screen = activity.gameSurface;
        // A scene made with 3 as its last argument stands for a battle already replayed three
        // times.
        screen.setPendingLayer(new BattleScene(screen, 1, 3));
        Start.frames(2000);
        // Called on the scene directly, skipping the defeat menu.
        scene().watchReplayAd();
        Start.frames(500);
        watch();
        Start.frames(2000);
        // The watched ad leaves the count at 3 and lives at 35, not a fourth replay with five
        // more.
        assertEquals(3, scene().getReplayCount());
        assertEquals(35, get("lives"));
    }

    @Test
    public void watchingTheTurretAdUnlocksTheChaptersTurretForTheBuildStrip() throws Exception {
        // Chapter 1 is opened so that the chapter's turret offer exists; kind 4 is not owned
        // before the ad.
        battle(1, true);
        press(OpenChapterListener.class, 500);
        press(HideWindowRefreshListener.class, 500);
        assertFalse(UnlockManager.getInstance().getOwnedTurrets().contains(4));
        watch();
        // The saved list is the owned kinds joined by commas, with 4 added after 1, 2 and 3.
        assertEquals("1,2,3,4", GamePrefs.getPrefs(app).getString(GamePrefs.OWNED_TURRETS, ""));
        // The build strip offers the new kind, and the closed ad gives way to the "turrent_unlock"
        // animation, which then goes.
        assertEquals(4, WorldMapTest.<ItemGroup>field(scene(), "buildStrip").items.get(3).getOrder());
        // Sampled at the centre while the unlock animation covers it; 3 s later the pixel must
        // differ.
        int unlocking = Start.screen(activity).getPixel(640, 360);
        Start.frames(3000);
        assertNotEquals(unlocking, Start.screen(activity).getPixel(640, 360));
    }

    @Test
    public void watchingTheOdinAdReleasesOdinWhoFightsTheWaveAndHisTipShowsOnce() throws Exception {
        battle(0, false);
        // Sampled where the Odin tip is drawn, since tipSeen was false.
        int tip = Start.screen(activity).getPixel(640, 450);
        // The tap closes the tip and marks it seen in the preferences.
        Start.tap(activity, 1000, 680, 500);
        assertTrue(GamePrefs.isOdinTipShown(app));
        hero(1);
        // Without the ad, Odin is not released: his unlock panel opens instead.
        assertTrue(shown("odinUnlockPanel"));
        press(HidePanelAndRefreshListener.class, 500);
        watch();
        assertEquals(1, WorldMapTest.<List<?>>field(scene(), "heroes").size());
        // With no turret built, only Odin can earn the coins of monsters killed.
        press(ResetClickListener.class, 10000);
        // A battle starts with 200 coins, so any more can only come from Odin's kills.
        assertTrue(get("coins") > 200);
        // The next battle opens without the tip.
        activity.gameSurface.setPendingLayer(new BattleScene(activity.gameSurface, 1, 0));
        Start.frames(3000);
        // The pixel differs because the tip is not drawn again once marked seen.
        assertNotEquals(tip, Start.screen(activity).getPixel(640, 450));
    }

    @Test
    public void athenaStaysLockedUntilTheTestRecordsAPurchase() throws Exception {
        battle(0, true);
        hero(2);
        assertTrue(shown("unlockHeroPanel"));
        assertFalse(shown("loadingPanel"));
        SkuItemView plan = WorldMapTest.field(scene(), "subscribeMonthly3");
        // The three-month monthly plan is the one selected when the panel opens.
        assertTrue(plan.isChecked());
        assertEquals("empire_defense_svip_sub_3_monthly.3", plan.getSkuDetails().e());
        // The store's flow ends without a payment: Athena stays locked.
        press(HideAndRefreshListener.class, 1000);
        assertFalse(shown("unlockHeroPanel"));
        assertTrue(WorldMapTest.<List<?>>field(scene(), "heroes").isEmpty());
        assertFalse(Defense.getConfig().getFlags().isSubscribed());
        // The billing client records a purchase; the frames that follow let the subscribed flag
        // and the hero reach the scene.
        Defense.getConfig().getBillingClient().recordPurchase();
        Start.frames(500);
        assertTrue(Defense.getConfig().getFlags().isSubscribed());
        assertEquals(1, WorldMapTest.<List<?>>field(scene(), "heroes").size());
    }

    @Test
    public void athenaAsksTheStoreOnlyWhileNotSubscribed() throws Exception {
        battle(0, true);
        // Unsupported subscriptions: a message, and the loading overlay goes.
        setOnline(false);
        hero(2);
        // Both sides read the same resource string, so the check holds for any translation.
        assertEquals(ResourceHelper.getString(app, R.string.ef), Start.toast());
        assertFalse(shown("loadingPanel"));
        assertFalse(shown("unlockHeroPanel"));
        // A subscriber gets Athena at once, with no panel.
        Defense.getConfig().getBillingClient().recordPurchase();
        Start.frames(100);
        hero(2);
        assertEquals(1, WorldMapTest.<List<?>>field(scene(), "heroes").size());
        assertFalse(shown("unlockHeroPanel"));
        assertFalse(shown("loadingPanel"));
    }

    @Test
    public void onlyAVideoWatchedToTheEndGivesCoinsAndOneNotHadSaysSo() throws Exception {
        battle(0, true);
        // The baseline every later step compares against, since no route in this test pays.
        int coins = get("coins");
        // Offline the network fails the load: a message, and the loading overlay goes.
        setOnline(false);
        press(ChestClickListener.class, 500);
        press(ResetAndStartClick.class, 500);
        assertEquals(ResourceHelper.getString(app, R.string.g6), Start.toast());
        assertFalse(shown("loadingPanel"));
        // Closed before the end, the video gives nothing.
        setOnline(true);
        press(ChestClickListener.class, 500);
        press(ResetAndStartClick.class, 500);
        // The negative button closes the video before its end.
        AdScreensTest.click(DialogInterface.BUTTON_NEGATIVE);
        Start.frames(100);
        assertEquals(coins, get("coins"));
        // With the day's shows used up, the limiter refuses to show the loaded video.
        ShadowToast.reset();
        // Kept to prove that the refused show opens no new dialog.
        Dialog closed = ShadowDialog.getLatestDialog();
        // Writes the module's show count for the day straight into its preferences, putting it at
        // the limit.
        Defense.getConfig().getAdManager().getModule().getPrefs().putInt("add_money_show_count", 30);
        press(ChestClickListener.class, 500);
        press(ResetAndStartClick.class, 500);
        assertEquals(ResourceHelper.getString(app, R.string.g6), Start.toast());
        assertFalse(shown("loadingPanel"));
        // The same latest dialog means the loaded video was never shown.
        assertSame(closed, ShadowDialog.getLatestDialog());
        assertEquals(coins, get("coins"));
    }

    @Test
    public void theComebackAdLoadsBeforeTheLastWaveAndShowsWhenTheBattleIsLeft() throws Exception {
        battle(0, true);
        // The loader for the comeback action holds no ad when the battle opens.
        ReportingAdLoader comeback = Defense.getConfig().getAdManager().getLoader(GameAction.COM_BACK_CHOICEWORLD);
        assertNull(comeback.getAd());
        lose();
        // By the time the level is lost, the ad has loaded ahead of its show.
        assertNotNull(comeback.getAd());
        // The menu button leaves the battle; 3 s let the map replace it.
        press(MenuListener.class, 3000);
        assertTrue(GameStartTest.layer(activity) instanceof WorldMapScreen);
        // The placeholder dialog's message names the action whose ad it stands for.
        assertEquals("Placeholder interstitial ad: com_back_choiceworld",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void theRightHandAdFillsItsSlotWhichTheDeviceTurnsInLandscape() throws Exception {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        // The sensor is added before launch, so the activity finds it when it registers its
        // listener.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        battle(0, true);
        // The ad view sits as the first child of the av slot.
        assertTrue(((ViewGroup) activity.findViewById(R.id.av)).getChildAt(0) instanceof AdView);
        // A game screen made again (a change of the device's configuration) gets the same ad.
        activity.recreate();
        Start.frames(1000);
        // recreate destroys the old activity, so the new one is taken from the bus.
        activity = (MainActivity) GameContext.getBus().getActiveContext();
        RotateLayout slot = activity.findViewById(R.id.av);
        assertTrue(((ViewGroup) slot).getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dd).getVisibility());
        // With the display at 270 and gravity mostly on z (y only 2), the slot takes the display's
        // angle.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_270);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, 2, 9.8f}).build());
        assertEquals(270, (int) WorldMapTest.<Integer>field(slot, "angle"));
        // Tilted up past 6.5 the slot keeps its angle.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // Here y is 7, above 6.5, so the slot keeps 270 although the display now reports 90.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, 7, 6}).build());
        assertEquals(270, (int) WorldMapTest.<Integer>field(slot, "angle"));
        // With y back at -2 the tilt check passes again and the slot takes the display's 90.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {0, -2, 9.8f}).build());
        assertEquals(90, (int) WorldMapTest.<Integer>field(slot, "angle"));
    }
}
