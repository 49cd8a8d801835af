/*
 * Drives the world map from the launcher with taps and reads its private state by reflection.
 * start writes saved progress before launching, registers cueListener and runs 3 s of frames, so
 * each test begins on a built map, and stopListening unregisters afterwards. spot turns a chapter
 * marker's map position into a screen point using the map's scroll; tapChapter, panel,
 * leaveABattle and button build on it to reach level panels, battles and dialogs. The tests cover
 * scrolling, panels and modes, the door transition, exit, music, unlocking and the rating dialog.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.studio.empire.defense.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import main.main.service.AudioService;

/** The world map, driven from the launcher with taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldMapTest {
    /** The sound cues (R.id.g2) the game posts, heard on the bus before the activity plays them. */
    private final List<String> cues = new ArrayList<>();
    /**
     * Returns false and leaves the message unmarked, so delivery goes on to the activity; only
     * R.id.g2 cues are recorded.
     */
    private final Handler cueListener = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == R.id.g2) {
            cues.add((String) msg.obj);
        }
        return false;
    });

    @After
    public void stopListening() {
        // Keeps this instance's handler from collecting cues during later tests.
        GameContext.getBus().unregister(cueListener);
    }

    /** Starts the launcher with this saved progress (the battle tip already seen) and lets the map build. */
    private MainActivity start(int chapter, int level) {
        // commit writes at once, so the values are stored before launch reads them: chapter goes
        // to UNLOCK_INDEX and level to UNLOCK_LEVEL.
        GamePrefs.getPrefs(RuntimeEnvironment.getApplication()).edit().putInt(GamePrefs.UNLOCK_INDEX, chapter)
                .putInt(GamePrefs.UNLOCK_LEVEL, level).commit();
        GamePrefs.setOdinTipShown(RuntimeEnvironment.getApplication(), true);
        MainActivity activity = Start.launch(MainActivity.class);
        // Registered before the 3 s of frames, so cues posted while the map builds are heard too.
        GameContext.getBus().register(cueListener);
        Start.frames(3000);
        return activity;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        // Walks from the runtime class up through its superclasses, so inherited private fields
        // are found; once Object's own lookup fails, the NoSuchFieldException is rethrown.
        for (Class<?> type = owner.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                if (type == Object.class) {
                    throw e;
                }
            }
        }
    }

    static WorldMapScreen map(GameActivity activity) throws Exception {
        return (WorldMapScreen) GameStartTest.layer(activity);
    }

    /** The item of the group (or of its groups) whose listener is of this type. */
    static OverlayItem button(ItemGroup group, Class<?> listener) throws Exception {
        // Depth-first in item order: an item's own listener is checked before its children, and
        // the first match wins; every item visited needs a listener field somewhere in its class
        // chain, or field throws.
        for (OverlayItem item : group.items) {
            if (listener.isInstance(field(item, "listener"))) {
                return item;
            }
            OverlayItem inner = item instanceof ItemGroup ? button((ItemGroup) item, listener) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        Start.frames(50);
    }

    static void tap(Activity activity, OverlayItem item, long ms) {
        // Taps the item's centre: an item at x 100 with width 50 is tapped at x 125.
        Start.tap(activity, item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f, ms);
    }

    /** Runs frames until the condition holds (at most 10 s). */
    static void until(Callable<Boolean> condition) throws Exception {
        // 600 frames of 16 ms make 9.6 s; the final assertion fails for a condition still false
        // after that.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Start.frames(16);
        }
        assertTrue(condition.call());
    }

    /** Where the chapter's marker stands on the screen: its bottom centre. */
    static int[] spot(GameActivity activity, int chapter) throws Exception {
        MapSelectScene scene = field(map(activity), "mapLayer");
        // Marker positions are in map coordinates: adding the view origin and subtracting the
        // scroll offset gives the screen point, so the result moves opposite to the scroll.
        int[] at = MapSelectScene.CHAPTER_BUTTON_POSITIONS[chapter];
        return new int[] {app.ads.Config.viewX + at[0] - scene.getOffsetX(),
                app.ads.Config.viewY + at[1] - scene.getOffsetY()};
    }

    static void tapChapter(GameActivity activity, int chapter) throws Exception {
        int[] at = spot(activity, chapter);
        // Taps 20 px above the bottom centre so the touch lands on the marker rather than at its
        // edge.
        Start.tap(activity, at[0], at[1] - 20, 300);
    }

    static LevelPanel panel(GameActivity activity) throws Exception {
        return field(map(activity), "levelPanel");
    }

    /** Starts the chapter's saved mode, leaves the battle by its menu's Exit and gives the map's rating dialog. */
    static FiveStarDialog leaveABattle(GameActivity activity, int chapter) throws Exception {
        tapChapter(activity, chapter);
        // 3000 ms lets the door transition finish before the battle layer is read.
        tap(activity, field(panel(activity), "startButton"), 3000);
        BattleScene battle = (BattleScene) GameStartTest.layer(activity);
        tap(activity, field(field(battle, "topBar"), "menuButton"), 300);
        // Exit is found by its BreakStatsClick listener; leaving this way is what makes the map
        // show its rating dialog.
        tap(activity, button(field(battle, "menuPanel"), BreakStatsClick.class), 3000);
        return field(map(activity), "ratingDialog");
    }

    /** Only the mode's box is checked, and the caption gives the mode's monster speed (2, 3, 4). */
    static void assertPicked(LevelPanel panel, int mode) throws Exception {
        // Compares whole lists so a failure shows all three boxes; mode 1 expects false, true,
        // false and speed 3.
        assertEquals(List.of(mode == 0, mode == 1, mode == 2),
                List.of(panel.easyBox.isChecked(), panel.normalBox.isChecked(), panel.hardBox.isChecked()));
        assertEquals("Monster speed: " + (mode + 2), field(field(panel, "monsterGroup"), "label"));
    }

    static void tapStar(Activity activity, FiveStarDialog dialog, int star) throws Exception {
        tap(activity, field(dialog, "star" + star + "Button"), 100);
    }

    /** Bit n - 1 is set when star n is checked. */
    static int checkedStars(FiveStarDialog dialog) throws Exception {
        // Star 4 sets bits 0 to 3, giving 0b01111; star 2 gives 0b00011.
        int checked = 0;
        for (int star = 1; star <= 5; star++) {
            checked += ((CheckBox) field(dialog, "star" + star + "Button")).isChecked() ? 1 << (star - 1) : 0;
        }
        return checked;
    }

    static Intent startedActivity(String action) {
        // Pops started intents until one matches; those skipped are consumed, so a later call does
        // not see them.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void mapShowsTheChaptersOfTheSavedProgressInItsFrameAndScrollsByDrag() throws Exception {
        // Saved chapter 3: markers above 3 are closed, those up to 3 open.
        MainActivity activity = start(3, 0);
        MapSelectScene scene = field(map(activity), "mapLayer");
        Set<Integer> chapters = new HashSet<>();
        for (int i = 0; i < scene.spriteList.getCount(); i++) {
            ButtonEvent marker = (ButtonEvent) scene.spriteList.getSprite(i);
            chapters.add(marker.getLevelId());
            assertEquals(marker.getLevelId() > 3, marker.isClose());
        }
        // The markers carry ten distinct chapter ids.
        assertEquals(10, chapters.size());
        Bitmap screen = Start.screen(activity);
        // The saved chapter's marker stands in the middle of the view, open; the next one is locked.
        int[] open = spot(activity, 3);
        int[] locked = spot(activity, 4);
        // Samples 14 px above each marker's bottom centre and compares it with a fixed pixel of
        // the open or the locked marker image.
        assertEquals(app.ads.Config.loadBitmap("mapscene2").getPixel(36, 58), screen.getPixel(open[0], open[1] - 14));
        assertEquals(app.ads.Config.loadBitmap("mapscene1").getPixel(36, 58), screen.getPixel(locked[0], locked[1] - 14));
        // The letterbox, kept in 16 bits.
        int letterbox = ImageLoader.getBitmap("menubg").getPixel(5, 5);
        // Shifts 0, 8 and 16 compare blue, green and red one channel at a time within 8, the
        // rounding the 16-bit storage allows; alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(letterbox >> shift & 255, screen.getPixel(5, 5) >> shift & 255, 8);
        }
        NinePatchFrame frame = field(map(activity), "mapFrame");
        // The frame reaches 26 px past the view on each side: its x is 26 less and its width 2 *
        // 26 = 52 more.
        assertEquals(app.ads.Config.viewX - 26, frame.getOffsetX());
        assertEquals(app.ads.Config.viewWidth + 52, frame.getWidth());
        OverlayItem settings = field(map(activity), "settingsButton");
        // The settings button's corner pixel on screen must match its image, so the button is
        // drawn at its own position.
        assertEquals(ImageLoader.getBitmap("setting_1").getPixel(5, 5),
                screen.getPixel(settings.getX() + 5, settings.getY() + 5));

        // The map follows the finger.
        touch(activity, MotionEvent.ACTION_DOWN, 700, 400);
        touch(activity, MotionEvent.ACTION_MOVE, 600, 320);
        touch(activity, MotionEvent.ACTION_UP, 600, 320);
        assertEquals(open[0] - 100, spot(activity, 3)[0]);
        assertEquals(open[1] - 80, spot(activity, 3)[1]);
        screen = Start.screen(activity);
        assertEquals(app.ads.Config.loadBitmap("mapscene2").getPixel(36, 58), screen.getPixel(open[0] - 100, open[1] - 94));
    }

    @Test
    public void openChapterOpensItsPanelWhichClosesByItsButtonOrATapBeside() throws Exception {
        // Saved chapter 1: chapter 2 is locked, so tapping it opens no panel.
        MainActivity activity = start(1, 1);
        tapChapter(activity, 2);
        assertNull(panel(activity));
        tapChapter(activity, 1);
        LevelPanel panel = panel(activity);
        assertEquals(1, panel.chapter);
        assertTrue(map(activity).overlay.containsItem(panel));
        // Chapter 2 offers turret kind 4: its badge sits on the preview, clear of the mode row.
        OverlayItem badge = null;
        for (OverlayItem item : ((OverlayGroup) panel.items.get(0)).items) {
            // Keeps the last LevelUnlockTowerView among the preview group's items; the check below
            // throws NullPointerException if there is none.
            badge = item instanceof LevelUnlockTowerView ? item : badge;
        }
        // The badge's bottom edge must not pass the top of the mode row.
        assertTrue(badge.getY() + badge.getHeight() <= panel.easyBox.getY());
        // The panel opens on the saved mode, 1.
        assertPicked(panel, 1);
        Bitmap screen = Start.screen(activity);
        // The preview image is drawn 150 px above the mode row.
        assertEquals(ImageLoader.getBitmap("maptitle_map2.preview").getPixel(5, 5),
                screen.getPixel(panel.easyBox.getX() + 60, panel.easyBox.getY() - 150));

        // Close removes the panel from the overlay outright.
        tap(activity, field(panel, "closeButton"), 300);
        assertFalse(map(activity).overlay.containsItem(panel));
        tapChapter(activity, 1);
        panel = panel(activity);
        assertTrue(panel.isEnabled());
        // A tap beside only disables the panel; it leaves the overlay when the next panel replaces
        // it.
        Start.tap(activity, 100, 100, 300);
        assertFalse(panel.isEnabled());
        // The next panel takes the place of the one a tap beside put away.
        tapChapter(activity, 0);
        assertEquals(0, panel(activity).chapter);
        assertFalse(map(activity).overlay.containsItem(panel));
    }

    @Test
    public void pickingAModeChecksOnlyItShowsItsSpeedAndPlaysTheButtonCue() throws Exception {
        // Saved mode 2, so hard starts checked; cues are cleared after opening so only the picks'
        // cues count.
        MainActivity activity = start(1, 2);
        tapChapter(activity, 1);
        LevelPanel panel = panel(activity);
        assertTrue(panel.hardBox.isChecked());
        cues.clear();
        tap(activity, panel.easyBox, 300);
        assertPicked(panel, 0);
        tap(activity, panel.hardBox, 300);
        assertPicked(panel, 2);
        // One button cue per pick.
        assertEquals(List.of("button", "button"), cues);
    }

    @Test
    public void onlyAPressAndReleaseOnAnOpenBoxPicksAMode() throws Exception {
        MainActivity activity = start(1, 1);
        tapChapter(activity, 1);
        LevelPanel panel = panel(activity);
        cues.clear();
        // Hard lies above the saved state.
        tap(activity, panel.hardBox, 300);
        // A press that slides off easy and lifts beside it, then one beside it lifted on it.
        float x = panel.easyBox.getX() + 20;
        float y = panel.easyBox.getY() + 20;
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_UP, x, y + 60);
        touch(activity, MotionEvent.ACTION_DOWN, x, y + 60);
        touch(activity, MotionEvent.ACTION_UP, x, y);
        // Neither the tap on hard nor the two split gestures changed the pick or played a cue.
        assertPicked(panel, 1);
        assertTrue(cues.isEmpty());
    }

    @Test
    public void startOpensTheChosenBattleBehindTheClosingAndOpeningDoors() throws Exception {
        MainActivity activity = start(1, 1);
        tapChapter(activity, 1);
        // No trailing wait, so the loop below sees the transition from its first frame.
        tap(activity, field(panel(activity), "startButton"), 0);
        // The surface's task field holds the running door transition.
        DoorTransitionScene doors = field(activity.gameSurface, "task");
        List<Integer> states = new ArrayList<>();
        List<Integer> doorAt = new ArrayList<>();
        Bitmap loading = null;
        Bitmap opening = null;
        // 150 frames of 16 ms (2.4 s); a state is recorded only when it differs from the last one,
        // along with the left door's offset and, for states 3 and 1, a screenshot.
        for (int i = 0; i < 150; i++) {
            Start.frames(16);
            int state = field(doors, "state");
            if (states.isEmpty() || states.get(states.size() - 1) != state) {
                states.add(state);
                doorAt.add(field(doors, "leftDoorOff"));
                loading = state == 3 ? Start.screen(activity) : loading;
                opening = state == 1 ? Start.screen(activity) : opening;
            }
        }
        // Closing (open doors), loading (closed), opening, done (open again).
        assertEquals(List.of(0, 3, 1, 2), states);
        // The left door sits at -640 when open and at 0 when closed.
        assertEquals(List.of(-640, 0, 0, -640), doorAt);
        // While loading, the label and the monster parade show on the closed doors.
        int shown = 0;
        // Compares a 300 by 60 grid of points, every second pixel, in the lower-left band; more
        // than 500 differing points show the loading screen drew over the doors.
        for (int x = 0; x < 600; x += 2) {
            for (int y = 500; y < 620; y += 2) {
                shown += loading.getPixel(x, y) != opening.getPixel(x, y) ? 1 : 0;
            }
        }
        assertTrue(shown > 500);
        // Chapter 1 in its saved mode opens scene 12.
        assertEquals(12, ((BattleScene) GameStartTest.layer(activity)).sceneId);
    }

    @Test
    public void settingsButtonAndBackOpenTheExitPanelWhoseConfirmLeavesTheGame() throws Exception {
        MainActivity activity = start(0, 0);
        // The panel object exists before it is shown; the settings tap enables it and the hide
        // item disables it.
        SettingsPanel menu = map(activity).menuPanel;
        tap(activity, field(map(activity), "settingsButton"), 300);
        assertTrue(menu.isEnabled());
        tap(activity, button(menu, HideMenuClickListener.class), 300);
        assertFalse(menu.isEnabled());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back opens the same panel instead of finishing; only its exit item finishes the
        // activity.
        Start.frames(100);
        assertTrue(menu.isEnabled());
        assertFalse(activity.isFinishing());
        tap(activity, button(menu, ExitClickListener.class), 300);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void musicPlaysOnTheMapAndPausesWithTheActivity() throws Exception {
        // Gives every data source default media info, so ShadowMediaPlayer lets the service's
        // player prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MainActivity activity = start(0, 0);
        // Robolectric lists the activity's binding first, then the map's start.
        List<Intent> services = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        // With music on there are two entries: the bind and the map's start.
        assertEquals(2, services.size());
        Intent started = services.get(1);
        assertEquals(AudioService.class.getName(), started.getComponent().getClassName());
        // The system hands the start to the service the activity has bound.
        AudioService music = field(activity, "audioService");
        music.onStartCommand(started, 0, 1);
        MediaPlayer player = field(music, "player");
        assertTrue(player.isPlaying());
        // Pausing the activity pauses the player, and resuming starts it again.
        new Instrumentation().callActivityOnPause(activity);
        assertFalse(player.isPlaying());
        new Instrumentation().callActivityOnResume(activity);
        assertTrue(player.isPlaying());
    }

    @Test
    public void withTheMusicPreferenceOffNoMusicStarts() throws Exception {
        // With the music preference off only the bind is listed, and even after a resume the
        // service has no player.
        GamePrefs.getPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean("music", false).commit();
        MainActivity activity = start(0, 0);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().size());
        new Instrumentation().callActivityOnResume(activity);
        assertNull(field(field(activity, "audioService"), "player"));
    }

    @Test
    public void aWonBattleOpensTheNextChapterWithTheUnlockAnimation() throws Exception {
        // Saved chapter 0, mode 2, which opens scene 3.
        MainActivity activity = start(0, 2);
        tapChapter(activity, 0);
        tap(activity, field(panel(activity), "startButton"), 3000);
        BattleScene battle = (BattleScene) GameStartTest.layer(activity);
        assertEquals(3, battle.sceneId);
        // The fight is shortcut: each wave is sent with Attack, and its monsters die through the
        // scene's own onEnemyKilled; the last one cleared wins.
        VictoryPanel won = field(battle, "victoryPanel");
        List<Monster> enemies = field(battle, "activeEnemies");
        OverlayItem attack = field(field(battle, "topBar"), "attackButton");
        // Up to 60 rounds: each taps Attack, waits 500 ms and kills every active monster; the
        // inner loop ends only because onEnemyKilled removes the monster from activeEnemies.
        for (int i = 0; i < 60 && !won.isEnabled(); i++) {
            tap(activity, attack, 500);
            while (!enemies.isEmpty()) {
                battle.onEnemyKilled(enemies.get(0));
            }
        }
        // No wait here: until runs frames until the map is back and its unlock popup exists.
        tap(activity, button(won, NextListener.class), 0);
        until(() -> GameStartTest.layer(activity) instanceof WorldMapScreen && map(activity).unlockPopup != null);
        WorldMapScreen map = map(activity);
        // The map opens chapter 1's panel, and UNLOCK_INDEX is saved as 1.
        assertEquals(1, panel(activity).chapter);
        assertTrue(map.overlay.containsItem(map.unlockPopup));
        assertEquals(1, GamePrefs.getPrefs(activity).getInt(GamePrefs.UNLOCK_INDEX, 0));
        // The popup leaves the overlay by itself within 10 s.
        until(() -> !map.overlay.containsItem(map.unlockPopup));
    }

    @Test
    public void theRatingDialogComesBackAfterEachLeftBattleUntilThePlayerRates() throws Exception {
        MainActivity activity = start(0, 0);
        // Dismissing by Later or by a tap beside brings the dialog back after the next left
        // battle; rating with five stars closes it for good.
        FiveStarDialog dialog = leaveABattle(activity, 0);
        assertTrue(dialog.isEnabled());
        tap(activity, button(dialog, FiveStarLaterClick.class), 300);
        assertFalse(dialog.isEnabled());
        dialog = leaveABattle(activity, 0);
        assertTrue(dialog.isEnabled());
        Start.tap(activity, 100, 100, 300);
        assertFalse(dialog.isEnabled());
        dialog = leaveABattle(activity, 0);
        tapStar(activity, dialog, 5);
        tap(activity, button(dialog, FiveStarRateClick.class), 300);
        assertFalse(dialog.isEnabled());
        // No store app here: a toast says so.
        assertEquals("The store is not available", Start.toast());
        assertFalse(leaveABattle(activity, 0).isEnabled());
    }

    @Test
    public void starsCheckUpToTheTappedOneAndALowRatingOpensAMailDraft() throws Exception {
        MainActivity activity = start(0, 0);
        FiveStarDialog dialog = leaveABattle(activity, 0);
        // Rate with no star checked leaves the dialog open.
        OverlayItem rate = button(dialog, FiveStarRateClick.class);
        tap(activity, rate, 300);
        assertTrue(dialog.isEnabled());
        tapStar(activity, dialog, 4);
        // Tapping a checked star again keeps the same set; a lower star unchecks the stars above
        // it.
        assertEquals(0b01111, checkedStars(dialog));
        tapStar(activity, dialog, 4);
        assertEquals(0b01111, checkedStars(dialog));
        tapStar(activity, dialog, 2);
        assertEquals(0b00011, checkedStars(dialog));
        // A two-star rating opens a mail draft with a mailto URI and the subject Feedback, and
        // stores that feedback was sent.
        tap(activity, rate, 300);
        Intent mail = startedActivity(Intent.ACTION_SENDTO);
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(GamePrefs.isFeedbackSent(activity));
    }

    @Test
    public void aHighRatingOpensTheStorePageInTheStoreApp() throws Exception {
        // A package under the store app's name makes the rate button send a VIEW intent to it for
        // this game's details page.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        MainActivity activity = start(0, 0);
        FiveStarDialog dialog = leaveABattle(activity, 0);
        // Four stars counts as a high rating here.
        tapStar(activity, dialog, 4);
        tap(activity, button(dialog, FiveStarRateClick.class), 300);
        Intent page = startedActivity(Intent.ACTION_VIEW);
        assertEquals("com.android.vending", page.getPackage());
        assertEquals("http://market.android.com/details?id=" + activity.getPackageName(), page.getDataString());
    }
}
