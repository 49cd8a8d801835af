/*
 * Runs one battle level of a tower-defense game. onLoad builds the map layer for sceneId, the HUD
 * overlays and the hidden panels; tick then updates the map, effects and slide animators, and
 * moves monsters from the current wave onto the map as the spawn timer reaches each one's delay.
 * startNextWave makes the head of waves the current wave. onEnemyKilled waits until the field and
 * that wave are empty, then either readies the next route or calls finishLevel, which picks
 * victory or defeat from lives and records progress through UnlockManager. coins and lives are the
 * state shared by turrets, heroes and the HUD, changed through addCoins, removeCoins and loseLife;
 * ad and subscription flows show the loading overlay first and are finished by the callbacks
 * onAdLoaded, onAdWatchCompleted, onAdClosed, onAdFailed and setProducts. tick and the slide
 * methods use objects that onLoad creates, so onLoad has to run before them.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.view.MotionEvent;

import com.android.billingclient.api.SkuDetails;
import com.empire.Defense;
import com.game.surface.main.GameLayer;
import com.game.surface.main.GameScreen;
import com.studio.empire.defense.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer for a single level. The screen drives it through draw, onTouch, tick and the lifecycle
 * overrides, and the listener objects built with this as an argument hold the scene for later
 * calls into the methods below.
 */
public class BattleScene extends GameLayer {

    /**
     * Level id. Its tens digit is the chapter and its ones digit minus 1 is the level index within
     * that chapter, as recordVictory and finishLevel compute them; sceneId 13 is chapter 1, index
     * 2.
     */
    int sceneId;
    /**
     * Routes not yet started. advanceWave removes the head into currentWave, so waveCount minus
     * this size is the number of waves begun.
     */
    private ArrayList<MapData> waves;
    /**
     * Null from resetLevel until the first startNextWave. While it is null, tick spawns nothing,
     * and releaseAthena and releaseOdin take the hero path from waves.get(0) instead.
     */
    private MapData currentWave;
    /**
     * Number of routes at resetLevel; the top bar shows wave progress out of this total.
     */
    private int waveCount;

    /**
     * Monsters that have left the wave list and are on the map. tick appends them in spawn order
     * and onEnemyKilled removes them; fireTurret, damageEnemiesNear and findEnemyNear scan them in
     * that order. resetLevel replaces it with an empty list.
     */
    private ArrayList<Monster> activeEnemies;
    /**
     * Coins on hand. resetLevel sets the level's starting amount, and after that addCoins and
     * removeCoins change it, each refreshing the HUD so panels re-check affordability.
     */
    private int coins;
    /**
     * Escapes still allowed. It starts at the level's start lives plus 5 per replay and drops
     * through loseLife; -1 is the value finishLevel treats as defeat.
     */
    private int lives;
    /**
     * Ticks counted toward the next monster's spawn delay. tick sets it back to 0 when a monster
     * enters, and advanceWave does the same when a new wave starts.
     */
    private int spawnTimer;
    /**
     * Gate for spawning in tick. pause clears it, and resume sets it, including the call at the
     * end of onLoad. Map updates and animations run either way.
     */
    private boolean running;

    /**
     * Bottom bar moved by slotScrollUp and slotScrollDown. Its enabled state is what
     * slideHeroBarIn and slideHeroBarOut test to decide whether to start a slide.
     */
    ControlBar heroBar;
    /**
     * Strip shown for an empty turret slot (type 0) in onTurretSelected; towerScrollUp and
     * towerScrollDown move it.
     */
    TurretUpgradePanel buildStrip;
    /**
     * Map layer for the level. It holds the turrets, sprites, routes and markers, and it gets the
     * touches the HUD does not consume.
     */
    WorldMapLayer mapManager;
    /**
     * Panel for a built turret, placed 40 px in from the bottom-right corner in onLoad and
     * refreshed with coins while it is enabled.
     */
    private TurretControlPanel turretPanel;

    private DefeatPanel defeatPanel;
    private VictoryPanel victoryPanel;

    /**
     * Reset to 0 whenever showAddMoneyAnim runs.
     */
    int idleTicks;

    /**
     * Full-screen overlay with the hero details and three subscription rows. buildHeroUnlockPanel
     * builds it hidden, and setProducts opens it once the rows are bound.
     */
    OverlayGroup unlockHeroPanel;
    /**
     * Subscription rows. selectSubscription leaves only the chosen row checked, subscribeMonthly3
     * starts selected, and findSelectedSubscription reads the first checked row.
     */
    SkuItemView subscribeMonthly1;
    SkuItemView subscribeMonthly3;
    SkuItemView subscribeMonthly6;

    /**
     * Set by releaseSelectedHero when a purchase is posted. refreshHeroButton consumes it to
     * release Athena once, and clearPendingResume drops it without releasing her.
     */
    private boolean pendingResume;

    /**
     * Game menu overlay. The first showGameMenu builds it and later calls reuse it; closeGameMenu
     * takes it out of the HUD but keeps it.
     */
    private OverlayGroup menuPanel;
    private ToggleImage heroButton;
    GameHeadPanel topBar;
    OverlayGroup hudPanel;
    /**
     * Offer panel whose ad adds half the current coins; buildRewardPanel builds it hidden.
     */
    private OverlayGroup rewardPanel;
    /**
     * Built by the first showTurretAdPanel call with that call's turret image; later calls only
     * enable it again.
     */
    OverlayGroup turretAdPanel;
    OverlayGroup odinUnlockPanel;

    /**
     * Overlay made by showTurretUnlock, which onLoad calls only when the chapter still has an
     * unowned turret kind; removeTurretUnlockPanel takes it out of the HUD.
     */
    private OverlayGroup turretUnlockPanel;
    /**
     * Bottom-left button, 80 px in from the left and bottom edges. It is disabled at load, hidden
     * by hideAddMoneyButton when a wave starts or the coin reward is granted, and enabled again
     * through showAddMoneyButton.
     */
    private ToggleImage addMoneyButton;
    /**
     * Replay offer overlay, built hidden in buildReplayPanel and opened by showReplayPanel.
     */
    OverlayGroup replayPanel;
    /**
     * True while the loading overlay is up. onAdLoaded acts on a loaded ad only while this is set.
     */
    private boolean loadingShown;
    /**
     * Animation placed 50 px above the add-money button. showAddMoneyAnim enables it after a wave
     * is cleared, and hideAddMoneyButton disables it.
     */
    ProgressItem addMoneyAnim;

    /**
     * Full-screen color block with a centered loading animation, switched by showLoading and
     * hideLoading.
     */
    private OverlayGroup loadingPanel;

    /**
     * Times this level has been restarted through the replay ad. resetLevel adds 5 lives for each,
     * and onAdWatchCompleted stops raising it at 3.
     */
    private int replayCount;
    /**
     * Chapter newly unlocked by this scene's victory, or -1 when there is none. exitToWorldMap
     * passes it to WorldMapScreen.
     */
    private int unlockedChapter;

    /**
     * Next level index unlocked inside the same chapter by a victory, or -1 when there is none.
     */
    private int unlockedMode;
    /**
     * Toast text shown by onAdFailed. It is read once, in the constructor.
     */
    private String adFailedText;

    /**
     * Screen-sized fill drawn under the map. onLoad makes it only when the map viewport leaves
     * part of the screen uncovered, and onHide recycles and clears it.
     */
    private Bitmap background;

    /**
     * Dialog opened by onBackPressed. It stays null until onLoad builds it, and onBackPressed
     * checks for that.
     */
    SettingsPanel quitDialog;

    /**
     * Slide animators. The tower pair moves buildStrip and the slot pair moves heroBar, each
     * between the bottom edge of the screen and the same resting height.
     */
    private PositionAnimator towerScrollUp;
    private PositionAnimator towerScrollDown;
    private PositionAnimator slotScrollUp;
    private PositionAnimator slotScrollDown;

    /**
     * Short-lived sprites such as the money effect. tick updates them, and draw paints them over
     * the map and under the HUD.
     */
    ArrayList<OffsetSprite> effects;
    /**
     * Animator for the wave, last-wave and failure banners. Each new banner first removes the
     * previous animator's target from the HUD, so old banners do not pile up.
     */
    DelayedAnimator tipAnim;
    /**
     * Heroes released during this level. onEnemyKilled removes killed monsters from their targets
     * and sends them along the next route.
     */
    private ArrayList<RoleController> heroes;
    /**
     * Tutorial pointers, created in onLoad only while GamePrefs has tip uses left, and all driven
     * by one shared animation. The tip methods read a null field as a pointer that is already
     * gone.
     */
    private ProgressItem addMoneyTip;
    private ProgressItem heroBtnTip;
    private ProgressItem hudTip;
    /**
     * Turret unlocked by a finished unlock ad, kept until onAdClosed shows its popup; 0 means none
     * is pending.
     */
    private int pendingTurretId;

    /**
     * Stores only the level and the replay count. The map, panels and HUD are built later in
     * onLoad, so most fields stay null until then.
     */
    public BattleScene(GameScreen screen, int levelId, int replayCount) {
        super(screen);
        this.sceneId = levelId;
        this.replayCount = replayCount;
        // -1 in these two fields means this scene has recorded no new progress. exitToWorldMap
        // reads them.
        this.unlockedMode = -1;
        this.unlockedChapter = -1;
        // 0 tells onAdClosed that no turret popup is waiting.
        this.pendingTurretId = 0;

        Context context = getContext();
        this.adFailedText = ResourceHelper.getString(context, R.string.g6);

        // Empty lists, so releaseAthena, onEnemyKilled, tick and draw can use them before anything
        // is added.
        this.heroes = new ArrayList<RoleController>();
        this.effects = new ArrayList<OffsetSprite>();
    }

    private void showTurretControls() {
        this.turretPanel.setEnabled(true);
    }

    /**
     * Starts the upward slide only when the strip is hidden and not already sliding up, so
     * repeated taps on empty slots do not restart it midway.
     */
    private void slideTowerListIn() {
        if (!this.buildStrip.isEnabled() && !this.towerScrollUp.isRunning()) {
            this.towerScrollUp.start();
        }
    }

    /**
     * Mirror of slideTowerListIn: the downward slide starts only when the strip is enabled and is
     * not already sliding down.
     */
    final void slideTowerListOut() {
        if (this.buildStrip.isEnabled() && !this.towerScrollDown.isRunning()) {
            this.towerScrollDown.start();
        }
    }

    final void hideTurretControls() {
        this.turretPanel.setEnabled(false);
    }

    /**
     * Closing the reward panel moves the tutorial on by showing the next waiting pointer.
     */
    final void closeRewardPanel() {
        this.rewardPanel.setEnabled(false);
        showPendingTip();
    }

    /**
     * Takes all three pointers out of the HUD and nulls them. After that, showPendingTip,
     * showNextTip and removeAddMoneyTip have nothing left to act on.
     */
    final void removeAttackTips() {
        if (this.addMoneyTip != null) {
            this.hudPanel.removeItem(this.addMoneyTip);
            this.addMoneyTip = null;
        }
        if (this.heroBtnTip != null) {
            this.hudPanel.removeItem(this.heroBtnTip);
            this.heroBtnTip = null;
        }
        if (this.hudTip != null) {
            this.hudPanel.removeItem(this.hudTip);
            this.hudTip = null;
        }
    }

    /**
     * Enables one pointer: heroBtnTip while it exists, otherwise hudTip. Once every pointer is
     * removed, it does nothing.
     */
    private void showPendingTip() {
        if (this.heroBtnTip != null) {
            this.heroBtnTip.setEnabled(true);
            return;
        }
        if (this.hudTip != null) {
            this.hudTip.setEnabled(true);
        }
    }

    /**
     * Moves the tutorial past the hero-button pointer. hudTip is enabled only if addMoneyTip is
     * already gone and hudTip still exists; if heroBtnTip is already null, nothing changes.
     */
    final void showNextTip() {
        if (this.heroBtnTip != null) {
            this.hudPanel.removeItem(this.heroBtnTip);
            this.heroBtnTip = null;
            if (this.addMoneyTip != null || this.hudTip == null) {
                return;
            }
            this.hudTip.setEnabled(true);
        }
    }

    public void clearPendingResume() {
        this.pendingResume = false;
    }

    /**
     * Removes only the add-money pointer, so a later showNextTip can move on to hudTip.
     */
    final void removeAddMoneyTip() {
        if (this.addMoneyTip != null) {
            this.hudPanel.removeItem(this.addMoneyTip);
            this.addMoneyTip = null;
        }
    }

    /**
     * Opens the panel that buildOdinUnlockPanel built hidden during onLoad.
     */
    public void showOdinBuyPanel() {
        this.odinUnlockPanel.setEnabled(true);
    }

    /**
     * Called when the subscription state may have changed. It swaps the button art, and if
     * releaseSelectedHero left a purchase waiting, it clears the flag and releases Athena once.
     */
    public void refreshHeroButton() {
        refreshHeroButtonImages();
        if (this.pendingResume) {
            this.pendingResume = false;
            releaseAthena();
        }
    }

    /**
     * Subscribers get Athena at once. Other players see the loading overlay while the scene checks
     * the subscription; the overlay stays until hideLoading runs, for example from setProducts,
     * which then opens the subscription panel.
     */
    public void onHeroButtonClicked() {
        if (Defense.getConfig().getFlags().isSubscribed()) {
            releaseAthena();
        } else {
            showLoading();
            getScene().sendSubscribeCheck();
        }
    }

    /**
     * Does nothing when no row is checked. Otherwise pendingResume is set before the purchase is
     * posted, so the next refreshHeroButton releases Athena.
     */
    final void releaseSelectedHero() {
        SkuDetails selected = findSelectedSubscription();
        if (selected != null) {
            this.pendingResume = true;
            getScene().postPurchaseMessage(selected);
        }
    }

    /**
     * Checks the rows in the order 1, 3, 6 and returns the details of the first checked row, or
     * null when none is checked.
     */
    private SkuDetails findSelectedSubscription() {
        SkuItemView selected;
        if (this.subscribeMonthly1.isChecked()) {
            selected = this.subscribeMonthly1;
        } else if (this.subscribeMonthly3.isChecked()) {
            selected = this.subscribeMonthly3;
        } else {
            if (!this.subscribeMonthly6.isChecked()) {
                return null;
            }
            selected = this.subscribeMonthly6;
        }
        return selected.getSkuDetails();
    }

    /**
     * Switches from the "new" art that buildHeroButton set to the standard art, and only while
     * subscribed; nothing here switches it back.
     */
    public void refreshHeroButtonImages() {
        if (Defense.getConfig().getFlags().isSubscribed()) {
            Bitmap heroBtn = ImageLoader.getBitmap("hero_btn_nor");
            Bitmap heroBtnPre = ImageLoader.getBitmap("hero_btn_pre");
            this.heroButton.setNormalImage(heroBtn);
            this.heroButton.setSelectedImage(heroBtnPre);
        }
    }

    /**
     * Needs addMoneyButton to exist already. The hero button is centered on it horizontally and
     * sits 30 px above its top: an add-money x of 80 and width of 120, with a hero button 80 wide,
     * gives x = 80 + 20 = 100.
     */
    private void buildHeroButton() {
        Bitmap heroBtnNew = ImageLoader.getBitmap("hero_btn_new_nor");
        Bitmap heroBtnNewPre = ImageLoader.getBitmap("hero_btn_new_pre");
        this.heroButton = new ToggleImage(heroBtnNew, heroBtnNewPre);
        this.heroButton.setListener(new ReleaseHeroesClickListener(this));
        this.heroButton.setWidth(heroBtnNew.getWidth());
        this.heroButton.setHeight(heroBtnNew.getHeight());
        this.heroButton.setX(this.addMoneyButton.getX() + ((this.addMoneyButton.getWidth() - this.heroButton.getWidth()) / 2));
        this.heroButton.setY((this.addMoneyButton.getY() - this.heroButton.getHeight()) - 30);
        refreshHeroButtonImages();
        this.hudPanel.addItem(this.heroButton);
    }

    /**
     * Each call adds one more Athena. She starts on the first cell of the current wave's path, or
     * of the first queued wave before any wave has started, so waves must not be empty then. Her
     * damage of 580 matches the label in buildHeroUnlockPanel.
     */
    public void releaseAthena() {
        Analytics.logEvent(Defense.getConfig(), "data", "play_game", "release_heroes_Athena");
        MapData route = this.currentWave != null ? this.currentWave : this.waves.get(0);
        int[][] path = route.getPath();

        RoleController hero = new RoleController(getContext(), "hero_athena", 2);
        hero.setScene(this);
        hero.setGameMap(this.mapManager);
        hero.setDamage(580);
        hero.setMoveSpeed(6);
        hero.setAttackRange(16);
        hero.setRangeX(0);
        hero.setRangeY(2);
        hero.setSlot(1);
        hero.setSlowTicks(290);
        hero.setSlowAmount(2);
        hero.setCell(path[0][0], path[0][1]);
        this.mapManager.addSprite((Sprite) hero);
        // The path and patrol are set after the sprite is placed on the path's first cell;
        // onEnemyKilled later replaces the path with the next route.
        hero.setPath(path);
        hero.startPatrol();
        this.heroes.add(hero);
        // The hero bar's Athena control is hidden once she is on the field.
        this.heroBar.hideAthenaControl();
    }

    /**
     * Same flow as releaseAthena with Odin's settings: ranged, ignoring armor, no slow, and 250
     * damage as shown in buildOdinUnlockPanel. It is reached from onAdWatchCompleted when the Odin
     * ad finishes.
     */
    private void releaseOdin() {
        Analytics.logEvent(Defense.getConfig(), "data", "play_game", "release_heroes_Odin");
        MapData route = this.currentWave != null ? this.currentWave : this.waves.get(0);
        int[][] path = route.getPath();

        RoleController hero = new RoleController(getContext(), "odin", 1);
        hero.setScene(this);
        hero.setGameMap(this.mapManager);
        hero.setDamage(250);
        hero.setMoveSpeed(10);
        hero.setAttackRange(16);
        hero.setRangeX(0);
        hero.setRangeY(0);
        hero.setIgnoresArmor(true);
        hero.setTargetY(18);
        hero.setRanged(true);
        hero.setSlowAmount(0);
        hero.setCell(path[0][0], path[0][1]);
        this.mapManager.addSprite(hero);
        hero.setPath(path);
        hero.startPatrol();
        this.heroes.add(hero);
        this.heroBar.hideOdinControl();
    }

    /**
     * Builds the hidden coin offer: a full-screen overlay holding a centered panel with a title, a
     * money icon, hint text, a "× 50%" line and an action button. The 50% matches
     * onAdWatchCompleted, which adds coins / 2 for ADD_MONEY, so 301 coins gain 150.
     */
    private void buildRewardPanel() {
        int screenW = BitmapRenderer.getScreenWidth();
        int screenH = BitmapRenderer.getScreenHeight();
        Paint paint = getPaint();
        Context context = getContext();

        Bitmap bg = ImageLoader.getBitmap("addmoney_reward_bg");
        Bitmap closeNor = ImageLoader.getBitmap("hero_unlock_close_nor");
        Bitmap closePre = ImageLoader.getBitmap("hero_unlock_close_pre");
        Bitmap coinIcon = ImageLoader.getBitmap("game_head_money");
        Bitmap nor = ImageLoader.getBitmap("addmoney_repeat_btn_nor");
        Bitmap pre = ImageLoader.getBitmap("addmoney_repeat_btn_pre");
        Bitmap moneyIcon = ImageLoader.getBitmap("addmoney_reward_money_icon");
        Bitmap addIcon = ImageLoader.getBitmap("addmoney_reward_add_icon");
        Bitmap titleBg = ImageLoader.getBitmap("sub_athena_title_bg");

        String message = ResourceHelper.getString(context, R.string.cg);
        String hint = ResourceHelper.getString(context, R.string.af);

        this.rewardPanel = new OverlayGroup();
        // The outer overlay covers the whole screen, so its listener catches touches around the
        // centered panel.
        this.rewardPanel.setListener(new EndTurnClick(this));
        this.rewardPanel.setWidth(screenW);
        this.rewardPanel.setHeight(screenH);

        OverlayGroup panel = new OverlayGroup();
        panel.setWidth(bg.getWidth());
        panel.setHeight(bg.getHeight());

        ImageItem bgItem = new ImageItem(bg);
        panel.addItem(bgItem);

        ImageItem titleBgItem = new ImageItem(titleBg);
        titleBgItem.setX((bgItem.getWidth() - titleBgItem.getWidth()) / 2);
        titleBgItem.setY(70);
        panel.addItem(titleBgItem);

        TextLabel title = new TextLabel(message, paint);
        title.setColor(context.getResources().getColor(R.color.cg));
        title.setTextSize(32, paint);
        title.setX(titleBgItem.getX() + 42);
        title.setY(titleBgItem.getY() + 46);
        panel.addItem(title);

        // Everything under the title uses the panel's right half: the column starts at the
        // horizontal midpoint and is textWidth wide, ending 60 px short of the right edge.
        int bodyX = bgItem.getWidth() / 2;
        ImageItem moneyItem = new ImageItem(moneyIcon);
        moneyItem.setX(bodyX - moneyItem.getWidth());
        moneyItem.setY(titleBgItem.getY() + titleBgItem.getHeight() + 10);
        panel.addItem(moneyItem);

        int textWidth = bodyX - 60;
        TextBlock hintText = new TextBlock(null, 36, textWidth);
        hintText.setText(hint);
        hintText.setTextColor(context.getResources().getColor(R.color.dp));
        hintText.setWidth(textWidth);
        // A TextBlock's height comes from its wrapped text, so it is read after the text and width
        // are set.
        hintText.setHeight(hintText.getTotalHeight());
        hintText.setX(bodyX);
        hintText.setY(moneyItem.getY() + 40);
        panel.addItem(hintText);

        ImageItem addItem = new ImageItem(addIcon);
        ImageItem coinItem = new ImageItem(coinIcon);
        TextLabel percent = new TextLabel("× 50%", paint);
        percent.setTextSize(40, paint);
        percent.setColor(context.getResources().getColor(R.color.dp));

        // The bonus line is three items plus two 6 px gaps, centered in the text column. With
        // bodyX 400, textWidth 340 and widths 40, 40 and 100, totalWidth is 192 and startX is 400
        // + 74 = 474.
        int totalWidth = addItem.getWidth() + coinItem.getWidth() + percent.getWidth() + 12;
        int startX = bodyX + (textWidth - totalWidth) / 2;
        addItem.setX(startX);
        addItem.setY(hintText.getY() + hintText.getHeight() + 30);
        panel.addItem(addItem);

        coinItem.setX(addItem.getX() + addItem.getWidth() + 6);
        coinItem.setY(addItem.getY() + (addItem.getHeight() - coinItem.getHeight()) / 2);
        panel.addItem(coinItem);

        percent.setX(coinItem.getX() + coinItem.getWidth() + 6);
        percent.setY(addItem.getY() + (addItem.getHeight() - percent.getHeight()) / 2);
        panel.addItem(percent);

        String buttonText = ResourceHelper.getString(context, R.string.ag);
        LabeledImage button = new LabeledImage(nor, pre, buttonText, paint);
        button.setListener(new ResetAndStartClick(this));
        int textColor = context.getResources().getColor(R.color.a0);
        button.setX(bodyX + (textWidth - button.getWidth()) / 2);
        // Bottom-aligned with the money icon, so the button and the icon end on the same line.
        button.setY(moneyItem.getY() + moneyItem.getHeight() - button.getHeight());
        button.setTextSize(46, paint);
        button.setNormalColor(textColor);
        button.setSelectedColor(textColor);
        panel.addItem(button);

        ToggleImage closeBtn = new ToggleImage(closeNor, closePre);
        closeBtn.setListener(new RefreshClick(this));
        // 44 px in from the panel's top-right corner.
        closeBtn.setX(panel.getWidth() - closeBtn.getWidth() - 44);
        closeBtn.setY(44);
        panel.addItem(closeBtn);

        panel.setX((screenW - bg.getWidth()) / 2);
        panel.setY((screenH - bg.getHeight()) / 2);
        this.rewardPanel.addItem(panel);
        this.hudPanel.addItem(this.rewardPanel);
        // Added to the HUD and then disabled, so it keeps its place but stays hidden until
        // showRewardPanel.
        this.rewardPanel.setEnabled(false);
    }

    final void showRewardPanel() {
        this.rewardPanel.setEnabled(true);
    }

    public void showReplayPanel() {
        this.replayPanel.setEnabled(true);
    }

    /**
     * Clears the flag and the overlay together, because onAdLoaded reads the flag to decide
     * whether to act.
     */
    public void hideLoading() {
        this.loadingShown = false;
        this.loadingPanel.setEnabled(false);
    }

    /**
     * Requests the coin ad and shows the loading overlay. onAdLoaded shows the ad if it arrives
     * while the overlay is up, and onAdFailed hides the overlay and shows a toast.
     */
    final void watchAddMoneyNow() {
        getScene().requestLoadAd(GameAction.ADD_MONEY);
        showLoading();
    }

    private void showLoading() {
        // loadingShown follows the loading overlay. onAdLoaded checks it to tell whether a
        // flow is waiting.
        this.loadingShown = true;
        this.loadingPanel.setEnabled(true);
    }

    /**
     * Called from onEnemyKilled after a wave is cleared; it also resets idleTicks.
     */
    private void showAddMoneyAnim() {
        this.idleTicks = 0;
        this.addMoneyAnim.setEnabled(true);
    }

    final void showAddMoneyButton() {
        this.addMoneyButton.setEnabled(true);
    }

    /**
     * Hides the button and its animation together. startNextWave calls it, and so does the coin
     * reward in onAdWatchCompleted.
     */
    private void hideAddMoneyButton() {
        this.addMoneyButton.setEnabled(false);
        this.addMoneyAnim.setEnabled(false);
    }

    /**
     * Builds the hidden Athena subscription panel. The left column holds the name, an animation,
     * three stat rows and two stars; the right column holds three subscription rows, descriptions
     * and a purchase button. The 580 damage label matches releaseAthena.
     */
    private void buildHeroUnlockPanel() {
        int screenW = BitmapRenderer.getScreenWidth();
        int screenH = BitmapRenderer.getScreenHeight();
        Paint paint = getPaint();
        Context context = getContext();

        Bitmap athenInfo = ImageLoader.getBitmap("athena_info_bg");
        Bitmap subAthen = ImageLoader.getBitmap("sub_athena_bg");
        Bitmap tipBg = ImageLoader.getBitmap("hero_unlock_tip_bg");
        Bitmap damageIcon = ImageLoader.getBitmap("damage_value_icon");
        Bitmap skillIcon = ImageLoader.getBitmap("skill_value_icon");
        Bitmap rarenessIcon = ImageLoader.getBitmap("rareness_value_icon");
        Bitmap starIcon = ImageLoader.getBitmap("hero_unlock_start");
        Bitmap buttonNor = ImageLoader.getBitmap("hero_unlock_btn_nor");
        Bitmap buttonPre = ImageLoader.getBitmap("hero_unlock_btn_pre");
        Bitmap closeNor = ImageLoader.getBitmap("hero_unlock_close_nor");
        Bitmap closePre = ImageLoader.getBitmap("hero_unlock_close_pre");
        Bitmap titleBg = ImageLoader.getBitmap("sub_athena_title_bg");
        Bitmap skuBg = ImageLoader.getBitmap("sku_details_bg");
        Bitmap skuLine = ImageLoader.getBitmap("sku_details_space_line");

        String heroName = ResourceHelper.getString(context, R.string.bf);
        String attrLabel = ResourceHelper.getString(context, R.string.bg);
        String instruction = ResourceHelper.getString(context, R.string.dh);
        String questLabel = ResourceHelper.getString(context, R.string.dl);
        String desc1 = ResourceHelper.getString(context, R.string.di);
        String desc2 = ResourceHelper.getString(context, R.string.dj);
        String desc3 = ResourceHelper.getString(context, R.string.dk);

        this.unlockHeroPanel = new OverlayGroup();
        this.unlockHeroPanel.setListener(new HideTouchListener(this));
        this.unlockHeroPanel.setWidth(screenW);
        this.unlockHeroPanel.setHeight(screenH);

        OverlayGroup panel = new OverlayGroup();
        // The panel is the two backgrounds side by side and as tall as the right one; each is
        // centered vertically.
        panel.setWidth(athenInfo.getWidth() + subAthen.getWidth());
        panel.setHeight(subAthen.getHeight());

        ImageItem infoBg = new ImageItem(athenInfo);
        infoBg.setX(0);
        infoBg.setY((panel.getHeight() - infoBg.getHeight()) / 2);
        panel.addItem(infoBg);

        ImageItem rightBg = new ImageItem(subAthen);
        rightBg.setX(infoBg.getWidth());
        rightBg.setY((panel.getHeight() - rightBg.getHeight()) / 2);
        panel.addItem(rightBg);

        TextLabel heroLabel = new TextLabel(heroName, paint);
        heroLabel.setColor(context.getResources().getColor(R.color.bk));
        heroLabel.setTextSize(40, paint);
        heroLabel.setX(infoBg.getX() + (infoBg.getWidth() - heroLabel.getWidth()) / 2);
        heroLabel.setY(infoBg.getY() + 40);
        panel.addItem(heroLabel);

        ImageItem tipItem = new ImageItem(tipBg);
        tipItem.setX(infoBg.getX() + (infoBg.getWidth() - tipItem.getWidth()) / 2);
        tipItem.setY(heroLabel.getY() + heroLabel.getHeight() - 20);
        panel.addItem(tipItem);

        AnimatedImage heroAni = new AnimatedImage(context, "hero_athena");
        heroAni.setListener(new SlotToggleCallback(this, heroAni));
        heroAni.setFrameDelay(4);
        ProgressItem heroItem = new ProgressItem();
        heroItem.bind(heroAni);
        heroItem.setX(tipItem.getX() + (tipItem.getWidth() - heroItem.getWidth()) / 2 - 12);
        heroItem.setY(tipItem.getY() + tipItem.getHeight() - heroItem.getHeight() - 38);
        panel.addItem(heroItem);

        int iconY = tipItem.getY() + tipItem.getHeight() - 6;
        // The space under the tip image, minus a 30 px margin and three icon heights, is split
        // into two equal gaps between the rows. With the info bottom at 600, iconY at 300 and 60
        // px icons, the gap is (600 - 300 - 30 - 180) / 2 = 45.
        int iconGap = (infoBg.getY() + infoBg.getHeight() - iconY - 30 - damageIcon.getHeight() * 3) / 2;
        ImageItem damageItem = new ImageItem(damageIcon);
        damageItem.setX(30);
        damageItem.setY(iconY);
        panel.addItem(damageItem);

        TextLabel damageLabel = new TextLabel(String.valueOf(580), paint);
        damageLabel.setTextSize(24, paint);
        damageLabel.setColor(context.getResources().getColor(R.color.bc));
        damageLabel.setX(damageItem.getX() + damageItem.getWidth() + 10);
        damageLabel.setY(damageItem.getY() + (damageItem.getHeight() - damageLabel.getHeight()) / 2);
        panel.addItem(damageLabel);

        ImageItem skillItem = new ImageItem(skillIcon);
        skillItem.setX(damageItem.getX());
        skillItem.setY(damageItem.getY() + damageItem.getHeight() + iconGap);
        panel.addItem(skillItem);

        TextLabel skillLabel = new TextLabel(attrLabel, paint);
        skillLabel.setTextSize(24, paint);
        skillLabel.setColor(context.getResources().getColor(R.color.bc));
        skillLabel.setX(damageLabel.getX());
        skillLabel.setY(skillItem.getY() + (skillItem.getHeight() - skillLabel.getHeight()) / 2);
        panel.addItem(skillLabel);

        ImageItem rarenessItem = new ImageItem(rarenessIcon);
        rarenessItem.setX(skillItem.getX());
        rarenessItem.setY(skillItem.getY() + skillItem.getHeight() + iconGap);
        panel.addItem(rarenessItem);

        int starX = rarenessItem.getX() + rarenessItem.getWidth();
        int starY = rarenessItem.getY() + (rarenessItem.getHeight() - starIcon.getHeight()) / 2;
        // Two stars here, against one in buildOdinUnlockPanel.
        for (int i = 0; i < 2; i++) {
            ImageItem star = new ImageItem(starIcon);
            star.setX(starX);
            star.setY(starY);
            panel.addItem(star);
            starX += star.getWidth() + 2;
        }

        ImageItem titleItem = new ImageItem(titleBg);
        titleItem.setX(rightBg.getX() + (rightBg.getWidth() - titleItem.getWidth()) / 2);
        titleItem.setY(50);
        panel.addItem(titleItem);

        TextLabel questItem = new TextLabel(questLabel, paint);
        questItem.setColor(context.getResources().getColor(R.color.cg));
        questItem.setTextSize(30, paint);
        questItem.setX(titleItem.getX() + 36);
        questItem.setY(titleItem.getY() + 46);
        panel.addItem(questItem);

        ImageItem skuItem = new ImageItem(skuBg);
        skuItem.setX(rightBg.getX() + 40);
        skuItem.setY(titleItem.getY() + titleItem.getHeight() + 20);
        panel.addItem(skuItem);

        int skuX = skuItem.getX();
        int skuY = skuItem.getY() + 2;
        int skuWidth = skuItem.getWidth();
        // The row background less 16 px, split into three equal row heights, so a 316 px
        // background gives 100 px rows. A separator line is stacked between each pair of rows.
        int skuHeight = (skuItem.getHeight() - 2 - 2 - 12) / 3;
        int lineX = skuItem.getX() + (skuItem.getWidth() - skuLine.getWidth()) / 2;

        this.subscribeMonthly1 = new SkuItemView(context, paint, skuWidth, skuHeight, false);
        this.subscribeMonthly1.setListener(new ShowStatsListener(this));
        this.subscribeMonthly1.setX(skuX);
        this.subscribeMonthly1.setY(skuY);
        panel.addItem(this.subscribeMonthly1);

        ImageItem line1 = new ImageItem(skuLine);
        line1.setX(lineX);
        line1.setY(this.subscribeMonthly1.getY() + this.subscribeMonthly1.getHeight());
        panel.addItem(line1);

        this.subscribeMonthly3 = new SkuItemView(context, paint, skuWidth, skuHeight, true);
        this.subscribeMonthly3.setListener(new ShowSkillsListener(this));
        this.subscribeMonthly3.setX(skuX);
        this.subscribeMonthly3.setY(line1.getY() + line1.getHeight());
        // The middle row starts selected, so findSelectedSubscription returns it unless the player
        // picks another row.
        this.subscribeMonthly3.select();
        panel.addItem(this.subscribeMonthly3);

        ImageItem line2 = new ImageItem(skuLine);
        line2.setX(lineX);
        line2.setY(this.subscribeMonthly3.getY() + this.subscribeMonthly3.getHeight());
        panel.addItem(line2);

        this.subscribeMonthly6 = new SkuItemView(context, paint, skuWidth, skuHeight, false);
        this.subscribeMonthly6.setListener(new ShowItemsListener(this));
        this.subscribeMonthly6.setX(skuX);
        this.subscribeMonthly6.setY(line2.getY() + line2.getHeight());
        panel.addItem(this.subscribeMonthly6);

        int descX = skuItem.getX() + skuItem.getWidth() + 14;
        // The description column starts 14 px right of the subscription rows and ends 60 px short
        // of the right background's edge.
        int descWidth = rightBg.getX() + rightBg.getWidth() - descX - 60;

        TextBlock desc1Block = new TextBlock(null, 34, descWidth);
        desc1Block.setText(desc1);
        desc1Block.setTextColor(context.getResources().getColor(R.color.bc));
        desc1Block.setWidth(descWidth);
        desc1Block.setHeight(desc1Block.getTotalHeight());
        desc1Block.setX(descX);
        desc1Block.setY(skuItem.getY() + 10);
        panel.addItem(desc1Block);

        TextBlock desc2Block = new TextBlock(null, 34, descWidth);
        desc2Block.setText(desc2);
        desc2Block.setTextColor(context.getResources().getColor(R.color.bc));
        desc2Block.setWidth(descWidth);
        desc2Block.setHeight(desc2Block.getTotalHeight());
        desc2Block.setX(desc1Block.getX());
        desc2Block.setY(desc1Block.getY() + desc1Block.getHeight() + 20);
        panel.addItem(desc2Block);

        TextBlock desc3Block = new TextBlock(null, 34, descWidth);
        desc3Block.setText(desc3);
        desc3Block.setTextColor(context.getResources().getColor(R.color.bc));
        desc3Block.setWidth(descWidth);
        desc3Block.setHeight(desc3Block.getTotalHeight());
        desc3Block.setX(desc1Block.getX());
        desc3Block.setY(desc2Block.getY() + desc2Block.getHeight() + 20);
        panel.addItem(desc3Block);

        LabeledImage unlockBtn = new LabeledImage(buttonNor, buttonPre, instruction, paint);
        unlockBtn.setListener(new HideAndRefreshListener(this));
        int instrColor = context.getResources().getColor(R.color.bi);
        unlockBtn.setX(descX + (descWidth - unlockBtn.getWidth()) / 2);
        // Bottom-aligned with the subscription rows' background.
        unlockBtn.setY((skuItem.getY() + skuItem.getHeight()) - unlockBtn.getHeight());
        unlockBtn.setTextSize(32, paint);
        unlockBtn.setNormalColor(instrColor);
        unlockBtn.setSelectedColor(instrColor);
        panel.addItem(unlockBtn);

        ToggleImage closeBtn = new ToggleImage(closeNor, closePre);
        closeBtn.setListener(new HideTouchListener2(this));
        closeBtn.setX(panel.getWidth() - closeBtn.getWidth() - 44);
        closeBtn.setY(44);
        panel.addItem(closeBtn);

        panel.setX((screenW - panel.getWidth()) / 2);
        panel.setY((screenH - panel.getHeight()) / 2);
        this.unlockHeroPanel.addItem(panel);
        this.hudPanel.addItem(this.unlockHeroPanel);
        // Kept hidden until setProducts has bound the three rows.
        this.unlockHeroPanel.setEnabled(false);
    }

    /**
     * Builds the hidden Odin unlock panel. An attribute box sits at the bottom-left with the hero
     * animation and name above it, and an intro box sits on the right with the action button and a
     * note below. The damage shown, 250, matches releaseOdin.
     */
    private void buildOdinUnlockPanel() {
        int screenW = BitmapRenderer.getScreenWidth();
        int screenH = BitmapRenderer.getScreenHeight();
        Paint paint = getPaint();
        Context context = getContext();

        Bitmap bg = ImageLoader.getBitmap("unlock_ordin_bg");
        Bitmap attrBg = ImageLoader.getBitmap("hero_unlock_attribute_bg");
        Bitmap tipBg = ImageLoader.getBitmap("hero_unlock_tip_bg");
        Bitmap starIcon = ImageLoader.getBitmap("hero_unlock_start");
        Bitmap introBg = ImageLoader.getBitmap("hero_unlock_intro_bg");
        Bitmap buttonNor = ImageLoader.getBitmap("hero_unlock_btn_nor");
        Bitmap buttonPre = ImageLoader.getBitmap("hero_unlock_btn_pre");
        Bitmap closeNor = ImageLoader.getBitmap("hero_unlock_close_nor");
        Bitmap closePre = ImageLoader.getBitmap("hero_unlock_close_pre");
        Bitmap damageIcon = ImageLoader.getBitmap("damage_value_icon");
        Bitmap skillIcon = ImageLoader.getBitmap("skill_value_icon");
        Bitmap rarenessIcon = ImageLoader.getBitmap("rareness_value_icon");

        String heroName = ResourceHelper.getString(context, R.string.d4);
        String attrLabel = ResourceHelper.getString(context, R.string.d7);
        String introText = ResourceHelper.getString(context, R.string.d6);
        String noteText = ResourceHelper.getString(context, R.string.cw);

        this.odinUnlockPanel = new OverlayGroup();
        this.odinUnlockPanel.setListener(new HidePanelClickListener(this));
        this.odinUnlockPanel.setWidth(screenW);
        this.odinUnlockPanel.setHeight(screenH);

        OverlayGroup content = new OverlayGroup();
        content.setWidth(bg.getWidth());
        content.setHeight(bg.getHeight());

        ImageItem bgItem = new ImageItem(bg);
        content.addItem(bgItem);

        ImageItem attrItem = new ImageItem(attrBg);
        attrItem.setX(80);
        // 80 px in from the left and bottom edges of the background.
        attrItem.setY(bgItem.getHeight() - attrBg.getHeight() - 80);
        content.addItem(attrItem);

        // The attribute box height minus an 18 px top inset, a 16 px bottom inset and three icon
        // heights is shared between two gaps: a 250 px box with 60 px icons gives (250 - 34 - 180)
        // / 2 = 18.
        int iconGap = (attrItem.getHeight() - 18 - 16 - damageIcon.getHeight() * 3) / 2;
        ImageItem damageItem = new ImageItem(damageIcon);
        damageItem.setX(attrItem.getX() + 30);
        damageItem.setY(attrItem.getY() + 18);
        content.addItem(damageItem);

        TextLabel damageText = new TextLabel(String.valueOf(250), paint);
        damageText.setTextSize(24, paint);
        damageText.setColor(context.getResources().getColor(R.color.bc));
        damageText.setX(damageItem.getX() + damageItem.getWidth() + 10);
        damageText.setY(damageItem.getY() + (damageItem.getHeight() - damageText.getHeight()) / 2);
        content.addItem(damageText);

        ImageItem skillItem = new ImageItem(skillIcon);
        skillItem.setX(damageItem.getX());
        skillItem.setY(damageItem.getY() + damageItem.getHeight() + iconGap);
        content.addItem(skillItem);

        TextLabel skillText = new TextLabel(attrLabel, paint);
        skillText.setTextSize(24, paint);
        skillText.setColor(context.getResources().getColor(R.color.bc));
        skillText.setX(damageText.getX());
        skillText.setY(skillItem.getY() + (skillItem.getHeight() - skillText.getHeight()) / 2);
        content.addItem(skillText);

        ImageItem rarenessItem = new ImageItem(rarenessIcon);
        rarenessItem.setX(skillItem.getX());
        rarenessItem.setY(skillItem.getY() + skillItem.getHeight() + iconGap);
        content.addItem(rarenessItem);

        int starX = rarenessItem.getX() + rarenessItem.getWidth();
        int starY = rarenessItem.getY() + (rarenessItem.getHeight() - starIcon.getHeight()) / 2;
        // One star, against two for Athena.
        for (int i = 0; i < 1; i++) {
            ImageItem star = new ImageItem(starIcon);
            star.setX(starX);
            star.setY(starY);
            content.addItem(star);
            starX += star.getWidth() + 2;
        }

        ImageItem tipItem = new ImageItem(tipBg);
        tipItem.setX(attrItem.getX() + (attrItem.getWidth() - tipItem.getWidth()) / 2);
        // Sits above the attribute box with a 10 px gap; the name label then goes 10 px above the
        // tip image.
        tipItem.setY(attrItem.getY() - tipItem.getHeight() - 10);
        content.addItem(tipItem);

        AnimatedImage ordinAni = new AnimatedImage(context, "odin");
        ordinAni.setListener(new SlotRefreshCallback(this, ordinAni));
        ordinAni.setFrameDelay(4);
        ProgressItem ordinItem = new ProgressItem();
        ordinItem.bind(ordinAni);
        ordinItem.setX(tipItem.getX() + (tipItem.getWidth() - ordinItem.getWidth()) / 2 - 24);
        ordinItem.setY(tipItem.getY() + tipItem.getHeight() - ordinItem.getHeight() - 54);
        content.addItem(ordinItem);

        TextLabel heroLabel = new TextLabel(heroName, paint);
        heroLabel.setColor(context.getResources().getColor(R.color.bk));
        heroLabel.setTextSize(40, paint);
        heroLabel.setX(tipItem.getX() + (tipItem.getWidth() - heroLabel.getWidth()) / 2);
        heroLabel.setY(tipItem.getY() - 10);
        content.addItem(heroLabel);

        ImageItem introItem = new ImageItem(introBg);
        introItem.setX(bg.getWidth() - introItem.getWidth() - 80);
        introItem.setY(tipItem.getY());
        content.addItem(introItem);

        // The text wraps 60 px narrower than its box, starts 30 px in from the box's left and is
        // centered vertically in it.
        TextBlock infoBlock = new TextBlock(null, 30, introItem.getWidth() - 60);
        infoBlock.setText(introText);
        infoBlock.setTextColor(context.getResources().getColor(R.color.bj));
        infoBlock.setWidth(introItem.getWidth() - 60);
        infoBlock.setHeight(infoBlock.getTotalHeight());
        infoBlock.setX(introItem.getX() + 30);
        infoBlock.setY(introItem.getY() + (introItem.getHeight() - infoBlock.getHeight()) / 2);
        content.addItem(infoBlock);

        String buttonText = ResourceHelper.getString(context, R.string.gi);
        LabeledImage actionBtn = new LabeledImage(buttonNor, buttonPre, buttonText, paint);
        actionBtn.setListener(new HidePanelAndRefreshListener(this));
        int textColor = context.getResources().getColor(R.color.bi);
        actionBtn.setX(introItem.getX() + (introItem.getWidth() - actionBtn.getWidth()) / 2);
        // The button's bottom ends 20 px below the bottom of the attribute box.
        actionBtn.setY(attrItem.getY() + attrItem.getHeight() - actionBtn.getHeight() + 20);
        actionBtn.setTextSize(32, paint);
        actionBtn.setNormalColor(textColor);
        actionBtn.setSelectedColor(textColor);
        content.addItem(actionBtn);

        ToggleImage closeBtn = new ToggleImage(closeNor, closePre);
        closeBtn.setListener(new HidePanelClickListener2(this));
        closeBtn.setX(content.getWidth() - closeBtn.getWidth() - 44);
        closeBtn.setY(44);
        content.addItem(closeBtn);

        // The note under the intro box wraps 32 px narrower than the box and starts 10 px below
        // it.
        TextBlock hintText = new TextBlock(null, 30, introItem.getWidth() - 32);
        hintText.setText(noteText);
        hintText.setTextColor(context.getResources().getColor(R.color.bc));
        hintText.setWidth(introItem.getWidth() - 32);
        hintText.setHeight(hintText.getTotalHeight());
        hintText.setX(introItem.getX());
        hintText.setY(introItem.getY() + introItem.getHeight() + 10);
        content.addItem(hintText);

        content.setX((screenW - bg.getWidth()) / 2);
        content.setY((screenH - bg.getHeight()) / 2);
        this.odinUnlockPanel.addItem(content);
        this.hudPanel.addItem(this.odinUnlockPanel);
        this.odinUnlockPanel.setEnabled(false);
    }

    // Shown only once; the flag is stored in the preferences.
    private void showOdinTip() {
        Context context = getContext();
        if (!GamePrefs.isOdinTipShown(context)) {
            int screenW = BitmapRenderer.getScreenWidth();
            int screenH = BitmapRenderer.getScreenHeight();
            Paint paint = getPaint();

            // The overlay is not kept in a field. Its own listener receives it, and it goes
            // straight into the HUD without being disabled first.
            OverlayGroup panel = new OverlayGroup();
            panel.setWidth(screenW);
            panel.setHeight(screenH);
            panel.setListener(new ShowMapFrameListener(this, panel));

            Bitmap bg = ImageLoader.getBitmap("unlock_turrent_bg");
            Bitmap nameBg = ImageLoader.getBitmap("turrent_name_bg");
            Bitmap tipIcon = ImageLoader.getBitmap("ordin_tip_show_icon");

            OverlayGroup content = new OverlayGroup();
            content.setWidth(bg.getWidth());
            content.setHeight(bg.getHeight());

            ImageItem bgItem = new ImageItem(bg);
            content.addItem(bgItem);

            String heroName = ResourceHelper.getString(context, R.string.d4);
            LabeledImage nameLabel = new LabeledImage(nameBg, nameBg, heroName, paint);
            nameLabel.setTextSize(30, paint);
            nameLabel.setNormalColor(context.getResources().getColor(R.color.dn));
            nameLabel.setX((bg.getWidth() - nameLabel.getWidth()) / 2);
            content.addItem(nameLabel);

            ImageItem iconItem = new ImageItem(tipIcon);
            iconItem.setX((bg.getWidth() - iconItem.getWidth()) / 2);
            content.addItem(iconItem);

            int textColor = context.getResources().getColor(R.color.au);
            String hint = ResourceHelper.getString(context, R.string.cz);
            TextLabel hintLabel = new TextLabel(hint, paint);
            hintLabel.setTextSize(38, paint);
            hintLabel.setColor(textColor);
            hintLabel.setX((bg.getWidth() - hintLabel.getWidth()) / 2);
            hintLabel.setY(iconItem.getY() + iconItem.getHeight() - 100);
            content.addItem(hintLabel);

            String desc = ResourceHelper.getString(context, R.string.d5);
            TextBlock descBlock = new TextBlock(null, 28, bgItem.getWidth() - 140);
            descBlock.setText(desc);
            descBlock.setTextColor(textColor);
            descBlock.setWidth(bgItem.getWidth() - 140);
            descBlock.setHeight(descBlock.getTotalHeight());
            descBlock.setX((bgItem.getWidth() - descBlock.getWidth()) / 2);
            descBlock.setY(hintLabel.getY() + hintLabel.getHeight() + 10);
            content.addItem(descBlock);

            content.setX((screenW - content.getWidth()) / 2);
            content.setY((screenH - content.getHeight()) / 2);
            panel.addItem(content);
            this.hudPanel.addItem(panel);
            GamePrefs.setOdinTipShown(context, true);
        }
    }

    /**
     * Builds the hidden replay offer: a title, a message, a lives icon with "+ 5", and a button
     * labelled with the replay count out of 3. The 5 matches the five lives per replay that
     * resetLevel adds.
     */
    private void buildReplayPanel() {
        int screenW = BitmapRenderer.getScreenWidth();
        int screenH = BitmapRenderer.getScreenHeight();
        Paint paint = getPaint();
        Context context = getContext();

        Bitmap bg = ImageLoader.getBitmap("addmoney_repeat_bg");
        Bitmap closeNor = ImageLoader.getBitmap("addmoney_repeat_close_nor");
        Bitmap closePre = ImageLoader.getBitmap("addmoney_repeat_close_pre");
        Bitmap livesIcon = ImageLoader.getBitmap("game_head_escape");
        Bitmap nor = ImageLoader.getBitmap("addmoney_repeat_btn_nor");
        Bitmap pre = ImageLoader.getBitmap("addmoney_repeat_btn_pre");

        this.replayPanel = new OverlayGroup();
        this.replayPanel.setListener(new HideDialogListener(this));
        this.replayPanel.setWidth(screenW);
        this.replayPanel.setHeight(screenH);

        OverlayGroup panel = new OverlayGroup();
        // The panel is 19 px larger than the background, which is moved 19 px down, so the close
        // button at the panel's top-right can reach past the background's corner.
        panel.setWidth(bg.getWidth() + 19);
        panel.setHeight(bg.getHeight() + 19);

        ImageItem bgItem = new ImageItem(bg);
        bgItem.setX(0);
        bgItem.setY(19);
        panel.addItem(bgItem);

        int textColor = context.getResources().getColor(R.color.dp);
        String title = ResourceHelper.getString(context, R.string.ah);
        TextLabel titleLabel = new TextLabel(title, paint);
        titleLabel.setColor(context.getResources().getColor(R.color.a1));
        titleLabel.setTextSize(50, paint);
        titleLabel.setX((bg.getWidth() - titleLabel.getWidth()) / 2);
        titleLabel.setY(60);
        panel.addItem(titleLabel);

        String message = ResourceHelper.getString(context, R.string.dq);
        TextBlock messageBlock = new TextBlock(null, 36, bg.getWidth() - 60);
        messageBlock.setText(message);
        messageBlock.setTextColor(textColor);
        messageBlock.setWidth(bg.getWidth() - 60);
        messageBlock.setHeight(messageBlock.getTotalHeight());
        messageBlock.setX((bg.getWidth() - messageBlock.getWidth()) / 2);
        messageBlock.setY(titleLabel.getY() + titleLabel.getHeight() + 20);
        panel.addItem(messageBlock);

        ImageItem livesItem = new ImageItem(livesIcon);
        livesItem.setX((bg.getWidth() / 2) - livesItem.getWidth() - 10);
        livesItem.setY(messageBlock.getY() + messageBlock.getHeight() + 20);
        panel.addItem(livesItem);

        TextLabel bonusLabel = new TextLabel("+ 5", paint);
        bonusLabel.setTextSize(40, paint);
        bonusLabel.setColor(textColor);
        bonusLabel.setX((bg.getWidth() / 2) + 10);
        bonusLabel.setY(livesItem.getY() + (livesItem.getHeight() - bonusLabel.getHeight()) / 2);
        panel.addItem(bonusLabel);

        // The label is formatted once, when the panel is built. A replay builds a new scene, so
        // each scene shows its own count.
        String countText = ResourceHelper.getString(context, R.string.dr, getReplayCount(), 3);
        LabeledImage actionBtn = new LabeledImage(nor, pre, countText, paint);
        actionBtn.setListener(new CloseGameMenuClick(this));
        int actionColor = context.getResources().getColor(R.color.a0);
        actionBtn.setX((bg.getWidth() - actionBtn.getWidth()) / 2);
        actionBtn.setY(livesItem.getY() + livesItem.getHeight() + 16);
        actionBtn.setTextSize(36, paint);
        actionBtn.setNormalColor(actionColor);
        actionBtn.setSelectedColor(actionColor);
        panel.addItem(actionBtn);

        ToggleImage closeBtn = new ToggleImage(closeNor, closePre);
        closeBtn.setListener(new HideHudClick(this));
        closeBtn.setX(panel.getWidth() - closeBtn.getWidth());
        panel.addItem(closeBtn);

        // Centered on the background's size, not on the panel's size, which is 19 px larger.
        panel.setX((screenW - bg.getWidth()) / 2);
        panel.setY((screenH - bg.getHeight()) / 2);
        this.replayPanel.addItem(panel);
        this.hudPanel.addItem(this.replayPanel);
        this.replayPanel.setEnabled(false);
    }

    /**
     * Shows the turret's unlock art and an unlock animation, both centered. The overlay is handed
     * to the animation's listener, and nothing else here keeps it. onAdClosed calls this.
     */
    private void showTurretUnlockPopup(int turretId) {
        int screenW = BitmapRenderer.getScreenWidth();
        int screenH = BitmapRenderer.getScreenHeight();
        Context context = getContext();

        OverlayGroup panel = new OverlayGroup();
        panel.setWidth(screenW);
        panel.setHeight(screenH);

        Bitmap turretBg = Turret.getUnlockBgBitmap(turretId);
        ImageItem turretItem = new ImageItem(turretBg);
        turretItem.setX((screenW - turretItem.getWidth()) / 2);
        turretItem.setY((screenH - turretItem.getHeight()) / 2);
        panel.addItem(turretItem);

        AnimatedImage unlockAni = new AnimatedImage(context, "turrent_unlock");
        unlockAni.setListener(new DetachScreenTask(this, panel));
        unlockAni.setFrameDelay(6);
        ProgressItem unlockItem = new ProgressItem();
        unlockItem.bind(unlockAni);
        unlockItem.setX((screenW - unlockItem.getWidth()) / 2);
        unlockItem.setY((screenH - unlockItem.getHeight()) / 2);
        panel.addItem(unlockItem);
        this.hudPanel.addItem(panel);
    }

    /**
     * Preloads the comeback ad only when its loader holds none; startNextWave calls this as the
     * last wave starts.
     */
    private void loadComeBackAdIfMissing() {
        if (Defense.getConfig().getAdManager().getLoader(GameAction.COM_BACK_CHOICEWORLD).getAd() == null) {
            ((GameSurfaceController) getScreen()).loadComeBackAd();
        }
    }

    /**
     * Takes the menu out of the HUD but keeps menuPanel, so showGameMenu adds the same overlay
     * back.
     */
    final void closeGameMenu() {
        if (this.menuPanel != null) {
            this.hudPanel.removeItem(this.menuPanel);
        }
    }

    final void removeTurretUnlockPanel() {
        this.hudPanel.removeItem(this.turretUnlockPanel);
    }

    /**
     * Called from onLoad when UnlockManager reports an unowned turret kind for this chapter. It
     * shows the turret's name and image, an action button whose listener receives turretId, a
     * lethality multiplier and the price.
     */
    private void showTurretUnlock(int turretId) {
        int screenW = BitmapRenderer.getScreenWidth();
        int screenH = BitmapRenderer.getScreenHeight();
        Context context = getContext();
        Paint paint = getPaint();

        this.turretUnlockPanel = new OverlayGroup();
        this.turretUnlockPanel.setWidth(screenW);
        this.turretUnlockPanel.setHeight(screenH);
        this.turretUnlockPanel.setListener(new ShowLevelListener(this));

        Bitmap bg = ImageLoader.getBitmap("unlock_turrent_bg");
        Bitmap nameBg = ImageLoader.getBitmap("turrent_name_bg");
        Bitmap turretImg = Turret.getUnlockBitmap(turretId);
        Bitmap buttonNor = ImageLoader.getBitmap("com_ad_yellow_nor");
        Bitmap buttonPre = ImageLoader.getBitmap("com_ad_yellow_pre");
        Bitmap icon = ImageLoader.getBitmap("turrent_lethality");
        Bitmap coinIcon = ImageLoader.getBitmap("game_head_money");

        OverlayGroup panel = new OverlayGroup();
        panel.setWidth(bg.getWidth());
        panel.setHeight(bg.getHeight());

        ImageItem bgItem = new ImageItem(bg);
        panel.addItem(bgItem);

        String name = Turret.getTypeName(context, turretId);
        LabeledImage nameLabel = new LabeledImage(nameBg, nameBg, name, paint);
        nameLabel.setTextSize(30, paint);
        nameLabel.setNormalColor(context.getResources().getColor(R.color.dn));
        nameLabel.setX((bg.getWidth() - nameLabel.getWidth()) / 2);
        panel.addItem(nameLabel);

        ImageItem iconItem = new ImageItem(turretImg);
        iconItem.setX((bg.getWidth() - iconItem.getWidth()) / 2);
        panel.addItem(iconItem);

        String actionText = ResourceHelper.getString(context, R.string.gi);
        int actionColor = context.getResources().getColor(R.color.ar);
        LabeledImage actionButton = new LabeledImage(buttonNor, buttonPre, actionText, paint);
        actionButton.setTextSize(30, paint);
        actionButton.setNormalColor(actionColor);
        actionButton.setSelectedColor(actionColor);
        actionButton.setListener(new OpenChapterListener(this, turretId));
        actionButton.setX((bg.getWidth() - actionButton.getWidth()) / 2);
        actionButton.setY(270);
        panel.addItem(actionButton);

        int infoColor = context.getResources().getColor(R.color.au);
        String addText = ResourceHelper.getString(context, R.string.gk);
        TextLabel addLabel = new TextLabel(addText, paint);
        addLabel.setTextSize(28, paint);
        addLabel.setColor(infoColor);
        addLabel.setX((bg.getWidth() - addLabel.getWidth()) / 2);
        addLabel.setY(actionButton.getY() + actionButton.getHeight() + 25);
        panel.addItem(addLabel);

        String boostText = ResourceHelper.getString(context, R.string.g8);
        TextLabel boostLabel = new TextLabel(boostText, paint);
        boostLabel.setTextSize(28, paint);
        boostLabel.setColor(infoColor);
        boostLabel.setY(addLabel.getY() + addLabel.getHeight() + 25);
        // The label ends 5 px left of center and the lethality icon starts at center, so the pair
        // sits around the midpoint; the coin and price row below does the same.
        boostLabel.setX((bg.getWidth() / 2) - boostLabel.getWidth() - 5);
        panel.addItem(boostLabel);

        ImageItem lethalityItem = new ImageItem(icon);
        lethalityItem.setX(bg.getWidth() / 2);
        lethalityItem.setY(boostLabel.getY() + (boostLabel.getHeight() - lethalityItem.getHeight()) / 2);
        panel.addItem(lethalityItem);

        // The multiplier shown is Turret.getTypeId for this turret, and the price below is its
        // price at level 0.
        String multiplier = "× " + Turret.getTypeId(turretId);
        TextLabel multiplierLabel = new TextLabel(multiplier, paint);
        multiplierLabel.setTextSize(28, paint);
        multiplierLabel.setColor(infoColor);
        multiplierLabel.setX(lethalityItem.getX() + lethalityItem.getWidth() + 5);
        multiplierLabel.setY(boostLabel.getY());
        panel.addItem(multiplierLabel);

        ImageItem coinItem = new ImageItem(coinIcon);
        coinItem.setX(0);
        // This second setX replaces the first one.
        coinItem.setX((bg.getWidth() / 2) - coinItem.getWidth() - 5);
        coinItem.setY(lethalityItem.getY() + boostLabel.getHeight() + 25);
        panel.addItem(coinItem);

        String priceText = "× " + Turret.getPrice(turretId, 0);
        TextLabel priceLabel = new TextLabel(priceText, paint);
        priceLabel.setTextSize(28, paint);
        priceLabel.setColor(infoColor);
        priceLabel.setX((bg.getWidth() / 2) + 5);
        priceLabel.setY(coinItem.getY() + (coinItem.getHeight() - priceLabel.getHeight()) / 2);
        panel.addItem(priceLabel);

        panel.setX((screenW - panel.getWidth()) / 2);
        panel.setY((screenH - panel.getHeight()) / 2);
        this.turretUnlockPanel.addItem(panel);
        this.hudPanel.addItem(this.turretUnlockPanel);
    }

    /**
     * The first call builds the overlay and adds it to the HUD; later calls only enable it. So
     * turretId matters only on the first call, and its turret image stays in the panel after that.
     */
    void showTurretAdPanel(int turretId) {
        if (this.turretAdPanel == null) {
            int screenW = BitmapRenderer.getScreenWidth();
            int screenH = BitmapRenderer.getScreenHeight();
            Paint paint = getPaint();
            Context context = getContext();

            Bitmap bg = ImageLoader.getBitmap("addmoney_repeat_bg");
            Bitmap closeNor = ImageLoader.getBitmap("addmoney_repeat_close_nor");
            Bitmap closePre = ImageLoader.getBitmap("addmoney_repeat_close_pre");
            Bitmap nor = ImageLoader.getBitmap("addmoney_repeat_btn_nor");
            Bitmap pre = ImageLoader.getBitmap("addmoney_repeat_btn_pre");
            Bitmap turretImg = Turret.getLockBitmap(turretId);

            this.turretAdPanel = new OverlayGroup();
            this.turretAdPanel.setListener(new HideWindowListener(this));
            this.turretAdPanel.setWidth(screenW);
            this.turretAdPanel.setHeight(screenH);

            OverlayGroup panel = new OverlayGroup();
            panel.setWidth(bg.getWidth() + 19);
            panel.setHeight(bg.getHeight() + 19);

            ImageItem bgItem = new ImageItem(bg);
            bgItem.setX(0);
            bgItem.setY(19);
            panel.addItem(bgItem);

            String title = ResourceHelper.getString(context, R.string.ah);
            TextLabel titleLabel = new TextLabel(title, paint);
            titleLabel.setColor(context.getResources().getColor(R.color.a1));
            titleLabel.setTextSize(50, paint);
            titleLabel.setX((bg.getWidth() - titleLabel.getWidth()) / 2);
            titleLabel.setY(40);
            panel.addItem(titleLabel);

            String message = ResourceHelper.getString(context, R.string.gj);
            TextBlock messageBlock = new TextBlock(null, 40, bg.getWidth() - 60);
            messageBlock.setText(message);
            messageBlock.setTextColor(context.getResources().getColor(R.color.dp));
            messageBlock.setWidth(bg.getWidth() - 60);
            messageBlock.setHeight(messageBlock.getTotalHeight());
            messageBlock.setX((bg.getWidth() - messageBlock.getWidth()) / 2);
            messageBlock.setY(titleLabel.getY() + titleLabel.getHeight() + 10);
            panel.addItem(messageBlock);

            ImageItem iconItem = new ImageItem(turretImg);
            iconItem.setX((bg.getWidth() - iconItem.getWidth()) / 2);
            iconItem.setY(messageBlock.getY() + messageBlock.getHeight() + 10);
            panel.addItem(iconItem);

            String actionText = ResourceHelper.getString(context, R.string.gi);
            LabeledImage actionButton = new LabeledImage(nor, pre, actionText, paint);
            actionButton.setListener(new HideWindowRefreshListener(this));
            int actionColor = context.getResources().getColor(R.color.a0);
            actionButton.setX((bg.getWidth() - actionButton.getWidth()) / 2);
            actionButton.setY(iconItem.getY() + iconItem.getHeight() + 10);
            actionButton.setTextSize(46, paint);
            actionButton.setNormalColor(actionColor);
            actionButton.setSelectedColor(actionColor);
            panel.addItem(actionButton);

            ToggleImage closeBtn = new ToggleImage(closeNor, closePre);
            closeBtn.setListener(new HideWindowListener2(this));
            closeBtn.setX(panel.getWidth() - closeBtn.getWidth());
            panel.addItem(closeBtn);

            panel.setX((screenW - bg.getWidth()) / 2);
            panel.setY((screenH - bg.getHeight()) / 2);
            this.turretAdPanel.addItem(panel);
            this.hudPanel.addItem(this.turretAdPanel);
        } else {
            this.turretAdPanel.setEnabled(true);
        }
    }

    /**
     * Casts the owning screen. The ad, purchase and toast requests in this class go through it.
     */
    public GameSurfaceController getScene() {
        return (GameSurfaceController) getScreen();
    }

    private ArrayList<MapData> collectWaves() {
        return this.mapManager.getRoutes();
    }

    /**
     * The top bar's attack control is turned off while a wave runs (startNextWave) and turned back
     * on after a clear (onEnemyKilled) and in resetLevel.
     */
    private void enableSpawn() {
        this.topBar.setAttackEnabled(true);
    }

    private void disableSpawn() {
        this.topBar.setAttackEnabled(false);
    }

    /**
     * Sends coins to the top bar, to whichever of buildStrip and turretPanel is open, and to every
     * turret's tip check, so the HUD follows each coin change.
     */
    private void refreshHud() {
        Paint paint = getPaint();
        this.topBar.setCoins(this.coins, paint);
        if (this.buildStrip.isEnabled()) {
            this.buildStrip.updateSlotAvailability(this.coins);
        }
        if (this.turretPanel.isEnabled()) {
            this.turretPanel.refreshAffordability(this.coins);
        }

        ArrayList<Turret> turrets = this.mapManager.getTurrets();
        int count = turrets.size();
        for (int i = 0; i < count; i++) {
            turrets.get(i).checkTipRange(this.coins);
        }
    }

    private void recordVictory() {
        Context context = getContext();
        UnlockManager manager = UnlockManager.getInstance();

        // For example, sceneId 21 gives chapter 2 and level index 0; progress moves only when the
        // stored unlock index and level equal these.
        int furthestChapter = manager.getUnlockIndex();
        int chapter = this.sceneId / 10;
        int level = this.sceneId % 10 - 1;

        // Advance the stored progress only when the level just won is the furthest unlocked one.
        if (furthestChapter == chapter && furthestChapter < 9) {
            int unlockLevel = manager.getUnlockLevel();
            if (unlockLevel == level) {
                int nextLevel = unlockLevel + 1;
                manager.setUnlockLevel(nextLevel);
                // Each chapter holds level indexes 0 to 2. Winning index 2 wraps the level to 0
                // and moves the unlock index to the next chapter. For example, sceneId 13 with
                // unlock index 1 moves to chapter 2, level 0. unlockedChapter remembers that chapter
                // for exitToWorldMap.
                if (nextLevel > 2) {
                    manager.setUnlockLevel(0);
                    manager.setUnlockIndex(this.unlockedChapter = furthestChapter + 1);
                } else {
                    // Within the same chapter, only the next level index is recorded.
                    // unlockedChapter stays -1.
                    this.unlockedMode = nextLevel;
                }
                GamePrefs.saveUnlockProgress(context);
            }
        }

        // The victory panel opens whether or not progress moved.
        this.victoryPanel.setEnabled(true);
    }

    /**
     * Starts the next wave. With 5 waves, the first call leaves 4 and shows 1 of 5. The route on
     * the map is cleared and the timer restarts, so the first monster waits its full delay.
     */
    private void advanceWave() {
        this.currentWave = this.waves.remove(0);
        this.topBar.setWaveProgress(this.waveCount - this.waves.size(), this.waveCount, getPaint());
        this.mapManager.setRoute(null);
        this.spawnTimer = 0;
    }

    /**
     * Drops the loading overlay and shows the failure toast, whatever the action was.
     */
    public void onAdFailed(GameAction action) {
        hideLoading();
        getScene().postToast(this.adFailedText);
    }

    public void fireTurret(Turret turret) {
        int turretX = turret.getX();
        int turretY = turret.getY();
        // The reach comes from getRangeCells, in cells as the range circle draws it, and the
        // number of shots from getShotsPerVolley. An enemy counts as in reach when it is within that
        // distance on both the x and y axes, which makes a square.
        int range = turret.getRangeCells() * Config.tileSize + Config.tileSize / 2;
        int shots = turret.getShotsPerVolley();

        for (int i = 0; i < this.activeEnemies.size(); i++) {
            Monster monster = this.activeEnemies.get(i);
            int mx = monster.getX();
            int my = monster.getY();

            int dx = turretX - mx;
            int dy = turretY - my;
            if (dx < 0) {
                dx = -dx;
            }
            if (dy < 0) {
                dy = -dy;
            }

            if (dx <= range && dy <= range) {
                // The branches overlap at their edges, so their order picks the facing. An enemy
                // on exactly the turret's cell matches none of them and falls to restartAim.
                if (turretX < mx && turretY >= my) {
                    turret.aimUpRight();
                } else if (turretY < my && turretX <= mx) {
                    turret.aimDownRight();
                } else if (turretX > mx && turretY <= my) {
                    turret.aimDownLeft();
                } else if (turretY > my) {
                    turret.aimUpLeft();
                } else {
                    turret.restartAim();
                }

                // Each enemy in reach, in spawn order, gets one shootAt with the shots left. With
                // 3 shots, the first three in reach get 3, 2 and 1, then the method returns; with
                // fewer enemies in reach, there are fewer calls.
                turret.shootAt(monster, shots);
                shots--;
                if (shots <= 0) {
                    return;
                }
            }
        }
    }

    /**
     * Reached through the click listeners onLoad gives every turret slot. The map's selection is
     * updated before either panel opens.
     */
    void onTurretSelected(Turret turret, Paint paint) {
        this.mapManager.selectTurret(turret);
        // An empty slot (type 0) opens buildStrip with its affordability refreshed. A built turret
        // opens turretPanel instead. Each branch hides the other panel.
        if (turret.getType() == 0) {
            this.buildStrip.updateSlotAvailability(this.coins);
            this.buildStrip.setTurretType(turret);
            slideHeroBarOut();
            hideTurretControls();
            slideTowerListIn();
        } else {
            this.turretPanel.bindTurret(turret);
            this.turretPanel.refreshAffordability(this.coins);
            slideHeroBarOut();
            slideTowerListOut();
            showTurretControls();
        }
    }

    /**
     * Deselects all three rows first, so only item stays checked.
     */
    void selectSubscription(SkuItemView item) {
        this.subscribeMonthly1.deselect();
        this.subscribeMonthly3.deselect();
        this.subscribeMonthly6.deselect();
        item.select();
    }

    /**
     * Closes the open panels and the hero bar, then posts message g2 with a string naming the
     * result. Analytics gets chapter:index, so sceneId 13 logs "success_1:2" or "failed_1:2".
     */
    private void finishLevel() {
        hideAllPanels();
        slideHeroBarOut();

        Message msg = Message.obtain();
        msg.what = R.id.g2;
        int chapter = this.sceneId / 10;
        int index = this.sceneId % 10 - 1;

        // Zero lives still counts as a win. Only loseLife taking lives to -1 makes this the
        // defeat branch.
        if (this.lives >= 0) {
            msg.obj = "game_victory";
            Analytics.logEvent(Defense.getConfig(), "data", "play_game", "success_" + chapter + ":" + index);
            recordVictory();
        } else {
            msg.obj = "game_defeated";
            Analytics.logEvent(Defense.getConfig(), "data", "play_game", "failed_" + chapter + ":" + index);
            onDefeat();
        }
        Defense.getConfig().postMessage(msg);
    }

    private void onDefeat() {
        this.defeatPanel.setEnabled(true);
    }

    /**
     * Removes the monster from the map, from the active list and from every hero's target. This
     * needs currentWave to be set, which holds once any monster has spawned.
     */
    public void onEnemyKilled(Monster monster) {
        this.mapManager.removeSprite(monster);
        this.activeEnemies.remove(monster);

        int heroCount = this.heroes.size();
        for (int i = 0; i < heroCount; i++) {
            this.heroes.get(i).releaseTarget(monster);
        }

        // Both lists must be empty. If no waves remain, the level ends; otherwise the next route
        // is set on the map, heroes are sent along it, the attack control is enabled and the
        // add-money animation shows, but the wave itself starts only at startNextWave.
        if (this.activeEnemies.isEmpty() && this.currentWave.getMonsters().isEmpty()) {
            if (this.waves.isEmpty()) {
                finishLevel();
            } else {
                enableSpawn();
                showAddMoneyAnim();
                MapData next = this.waves.get(0);
                this.mapManager.setRoute(next);
                for (int i = 0; i < heroCount; i++) {
                    RoleController hero = this.heroes.get(i);
                    hero.setPath(next.getPath());
                    hero.startPatrol();
                }
            }
        }
    }

    /**
     * Hits every other active monster within range px of source on both axes, which is a square,
     * calling applyArmor(damage) on each. equals skips the source itself.
     */
    public void damageEnemiesNear(Monster source, int range, int damage) {
        int originX = source.getX();
        int originY = source.getY();

        for (int i = 0; i < this.activeEnemies.size(); i++) {
            Monster monster = this.activeEnemies.get(i);
            if (!source.equals(monster)) {
                int targetX = monster.getX();
                int targetY = monster.getY();
                int dx = originX - targetX;
                int dy = originY - targetY;
                if (dx < 0) {
                    dx = -dx;
                }
                if (dy < 0) {
                    dy = -dy;
                }
                if (dx <= range && dy <= range) {
                    monster.applyArmor(damage);
                }
            }
        }
    }

    /**
     * Adds to the coins and refreshes the HUD so open panels and turret tips re-check
     * affordability.
     */
    public void addCoins(int amount) {
        this.coins += amount;
        refreshHud();
    }

    /**
     * The effect is drawn at offset x, y and its listener receives it. It stays in effects,
     * updated by tick and drawn by draw, until it is removed.
     */
    public void spawnMoneyEffect(int x, int y) {
        OffsetSprite effect = new OffsetSprite(getContext(), "add_money_effect");
        effect.setOffsetX(x);
        effect.setOffsetY(y);
        effect.setFrameDelay(1);
        effect.setListener(new RemoveItemTask(this, effect));
        this.effects.add(effect);
    }

    /**
     * Returns the first monster in spawn order within the hero's attack range on both axes, which
     * is not always the nearest one, or null when none is in reach.
     */
    public Monster findEnemyNear(RoleController role) {
        int heroX = role.getX();
        int heroY = role.getY();
        int range = role.getAttackRange();

        for (int i = 0; i < this.activeEnemies.size(); i++) {
            Monster monster = this.activeEnemies.get(i);
            int dx = heroX - monster.getX();
            int dy = heroY - monster.getY();
            if (dx < 0) {
                dx = -dx;
            }
            if (dy < 0) {
                dy = -dy;
            }
            if (dx <= range && dy <= range) {
                return monster;
            }
        }
        return null;
    }

    /**
     * Types 1 and 5, and any type not listed such as 2, get the fire blast, because default shares
     * their case; types 3, 4 and 6 each have their own blast.
     */
    public void spawnHitBlast(int x, int y, int turretType) {
        Context context = getContext();
        switch (turretType) {
            default:
            case 1:
            case 5: {
                AnimatedImage fireBlast = new AnimatedImage(context, "fire_bow_blast");
                fireBlast.setFrameDelay(1);
                this.mapManager.addMarker(fireBlast, x, y);
                break;
            }
            case 3: {
                AnimatedImage smokeBlast = new AnimatedImage(context, "smoke_bow_blast");
                smokeBlast.setFrameDelay(1);
                this.mapManager.addMarker(smokeBlast, x, y);
                break;
            }
            case 4: {
                AnimatedImage yellowBlast = new AnimatedImage(context, "yellow_break_bow_blast");
                yellowBlast.setFrameDelay(1);
                this.mapManager.addMarker(yellowBlast, x, y);
                break;
            }
            case 6: {
                AnimatedImage blueBlast = new AnimatedImage(context, "blue_break_bow_blast");
                blueBlast.setFrameDelay(1);
                this.mapManager.addMarker(blueBlast, x, y);
                break;
            }
        }
    }

    public void setSpriteSorted(Sprite sprite, boolean sorted) {
        this.mapManager.moveSprite(sprite, sorted);
    }

    /**
     * Paint order is layer order: background, map, effects, then the HUD on top.
     */
    @Override
    public void draw(Canvas canvas, Paint paint, int screenW, int screenH) {
        if (this.background != null) {
            canvas.drawBitmap(this.background, 0.0F, 0.0F, paint);
        }
        this.mapManager.draw(canvas, paint);
        for (int i = 0; i < this.effects.size(); i++) {
            this.effects.get(i).draw(canvas, paint);
        }
        this.hudPanel.draw(canvas, paint);
    }

    @Override
    public void onTouch(MotionEvent event) {
        int action = event.getAction();
        // A touch the HUD consumes never reaches the map.
        if (this.hudPanel.dispatchTouch(event)) {
            return;
        }

        Paint paint = getPaint();
        this.mapManager.onTouch(event, paint);

        // A press on the map that nothing there handles closes the open panels and the hero bar.
        if (!this.mapManager.handleTouch(event)) {
            if (action == MotionEvent.ACTION_DOWN) {
                hideAllPanels();
                slideHeroBarOut();
            }
        }
    }

    /**
     * Frees the map's bitmaps and the background. Nulling background makes draw skip it if draw
     * runs again.
     */
    @Override
    public void onHide() {
        this.mapManager.releaseBitmaps();
        if (this.background != null) {
            this.background.recycle();
            this.background = null;
        }
    }

    /**
     * Opens the quit dialog after the base class has handled the key; before onLoad the dialog is
     * null and nothing opens.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (this.quitDialog != null) {
            this.quitDialog.setEnabled(true);
        }
    }

    /**
     * Order matters. The map loads before resetLevel reads its routes, the top bar exists before
     * resetLevel writes coins, lives and wave progress, the add-money button exists before
     * buildHeroButton places the hero button, and that button exists before its pointer is placed.
     * resume at the end lets tick spawn.
     */
    @Override
    protected void onLoad() {
        Context context = getContext();
        Paint paint = getPaint();
        int screenW = BitmapRenderer.getScreenWidth();
        int screenH = BitmapRenderer.getScreenHeight();

        this.mapManager = new WorldMapLayer();
        this.mapManager.setScene(this);
        this.mapManager.loadLevel(context, paint, this.sceneId);

        // The fill is needed only when the viewport leaves a margin on some side; a viewport at
        // 0,0 that matches the screen size skips it. The menu background is stretched over a
        // screen-sized RGB_565 bitmap.
        if (Config.viewX > 0 || Config.viewY > 0
                || (Config.viewX + Config.viewWidth) < screenW || (Config.viewY + Config.viewHeight) < screenH) {
            Bitmap menuBg = ImageLoader.getBitmap("menubg");
            this.background = Bitmap.createBitmap(BitmapRenderer.getScreenWidth(), BitmapRenderer.getScreenHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas();
            canvas.setBitmap(this.background);
            BitmapRenderer.drawBitmapRect(canvas, paint, menuBg, 0, 0, BitmapRenderer.getScreenWidth(), BitmapRenderer.getScreenHeight());
        }

        ArrayList<Turret> turrets = this.mapManager.getTurrets();
        int turretCount = turrets.size();
        for (int i = 0; i < turretCount; i++) {
            // Each slot gets its own listener holding this scene and the current paint.
            turrets.get(i).setClickListener(new HeroSelectListener(this, paint));
        }

        this.hudPanel = new OverlayGroup();
        this.hudPanel.setWidth(BitmapRenderer.getScreenWidth());
        this.hudPanel.setHeight(BitmapRenderer.getScreenHeight());

        int chapter = this.sceneId / 10;
        this.topBar = new GameHeadPanel(context, paint);
        this.topBar.setX((screenW - this.topBar.getWidth()) / 2);
        this.topBar.setY(-28);
        this.hudPanel.addItem(this.topBar);
        resetLevel();

        this.topBar.setAttackListener(new ResetClickListener(this));
        this.topBar.setMenuListener(new BackClickListener(this));
        this.topBar.setStartListener(new HideToggleRelease(this));
        this.topBar.setStopListener(new ShowToggleRelease(this));

        this.buildStrip = new TurretUpgradePanel(this);
        this.buildStrip.setEnabled(false);
        this.hudPanel.addItem(this.buildStrip);

        // Both bars share this X and resting Y, taken from buildStrip's size; the hidden position
        // is the bottom edge of the screen.
        int towerX = (screenW - this.buildStrip.getWidth()) / 2;
        int startY = screenH - this.buildStrip.getHeight();

        this.towerScrollUp = new PositionAnimator(this.buildStrip);
        this.towerScrollUp.setStartListener(new EnableMenuTask(this));
        this.towerScrollUp.setInitialStep(10);
        this.towerScrollUp.setAcceleration(15);
        this.towerScrollUp.setStartX(towerX);
        this.towerScrollUp.setTargetX(towerX);
        this.towerScrollUp.setStartY(screenH);
        this.towerScrollUp.setTargetY(startY);

        this.towerScrollDown = new PositionAnimator(this.buildStrip);
        this.towerScrollDown.setEndListener(new DisableMenuTask(this));
        this.towerScrollDown.setInitialStep(10);
        this.towerScrollDown.setAcceleration(15);
        this.towerScrollDown.setStartX(towerX);
        this.towerScrollDown.setTargetX(towerX);
        this.towerScrollDown.setStartY(startY);
        this.towerScrollDown.setTargetY(screenH);

        this.heroBar = new ControlBar(this);
        this.heroBar.setEnabled(false);
        this.hudPanel.addItem(this.heroBar);

        this.slotScrollUp = new PositionAnimator(this.heroBar);
        this.slotScrollUp.setStartListener(new EnableShopTask(this));
        this.slotScrollUp.setInitialStep(10);
        this.slotScrollUp.setAcceleration(15);
        this.slotScrollUp.setStartX(towerX);
        this.slotScrollUp.setTargetX(towerX);
        this.slotScrollUp.setStartY(screenH);
        this.slotScrollUp.setTargetY(startY);

        this.slotScrollDown = new PositionAnimator(this.heroBar);
        this.slotScrollDown.setEndListener(new DisableShopTask(this));
        this.slotScrollDown.setInitialStep(10);
        this.slotScrollDown.setAcceleration(15);
        this.slotScrollDown.setStartX(towerX);
        this.slotScrollDown.setTargetX(towerX);
        this.slotScrollDown.setStartY(startY);
        this.slotScrollDown.setTargetY(screenH);

        this.turretPanel = new TurretControlPanel(this, paint);
        this.turretPanel.setX((screenW - this.turretPanel.getWidth()) - 40);
        this.turretPanel.setY((screenH - this.turretPanel.getHeight()) - 40);
        this.turretPanel.setEnabled(false);
        this.hudPanel.addItem(this.turretPanel);

        this.defeatPanel = new DefeatPanel(this, paint);
        this.defeatPanel.setEnabled(false);
        this.hudPanel.addItem(this.defeatPanel);

        this.victoryPanel = new VictoryPanel(this, paint);
        this.victoryPanel.setEnabled(false);
        this.hudPanel.addItem(this.victoryPanel);

        Bitmap addMoneyNor = ImageLoader.getBitmap("addmoney_nor");
        Bitmap addMoneyPre = ImageLoader.getBitmap("addmoney_pre");
        this.addMoneyButton = new ToggleImage(addMoneyNor, addMoneyPre);
        this.addMoneyButton.setListener(new ChestClickListener(this));
        this.addMoneyButton.setX(80);
        this.addMoneyButton.setY(screenH - 80 - addMoneyNor.getHeight());
        this.hudPanel.addItem(this.addMoneyButton);
        this.addMoneyButton.setEnabled(false);

        AnimatedImage addMoneyAni = new AnimatedImage(context, "addmoney_ani");
        addMoneyAni.setFrameDelay(1);
        addMoneyAni.setListener(new DelayedHideCallback(this));
        this.addMoneyAnim = new ProgressItem();
        this.addMoneyAnim.bind(addMoneyAni);
        this.addMoneyAnim.setX(this.addMoneyButton.getX());
        this.addMoneyAnim.setY(this.addMoneyButton.getY() - 50);
        this.hudPanel.addItem(this.addMoneyAnim);

        buildHeroButton();
        buildReplayPanel();
        buildRewardPanel();

        // Pointers appear on a limited number of loads, and each load with a positive count uses
        // one. All three share tipAni and start invisible, and heroBtnTip and hudTip are also
        // disabled until the tip methods enable them.
        int tipCount = GamePrefs.getAnimationTipCount(context);
        if (tipCount > 0) {
            GamePrefs.setAnimationTipCount(context, tipCount - 1);

            AnimatedImage tipAni = new AnimatedImage(context, "attack_tip");
            tipAni.setFrameDelay(3);

            this.addMoneyTip = new ProgressItem();
            this.addMoneyTip.bind(tipAni);
            this.addMoneyTip.setX(this.addMoneyButton.getX() + this.addMoneyButton.getWidth() / 2);
            this.addMoneyTip.setY(this.addMoneyButton.getY() + this.addMoneyButton.getHeight() / 2);
            this.addMoneyTip.setVisible(false);
            this.hudPanel.addItem(this.addMoneyTip);

            this.heroBtnTip = new ProgressItem();
            this.heroBtnTip.bind(tipAni);
            this.heroBtnTip.setX(this.heroButton.getX() + this.heroButton.getWidth() / 2);
            this.heroBtnTip.setY(this.heroButton.getY() + this.heroButton.getHeight() / 2);
            this.heroBtnTip.setVisible(false);
            this.hudPanel.addItem(this.heroBtnTip);
            this.heroBtnTip.setEnabled(false);

            this.hudTip = new ProgressItem();
            this.hudTip.bind(tipAni);
            // The HUD pointer sits 920 px right of and 60 px below the top bar's origin.
            this.hudTip.setX(this.topBar.getX() + 920);
            this.hudTip.setY(this.topBar.getY() + 60);
            this.hudTip.setVisible(false);
            this.hudPanel.addItem(this.hudTip);
            this.hudTip.setEnabled(false);
        }

        // 0 means this chapter has no unowned turret kind, so no unlock overlay is built.
        int turretId = UnlockManager.getInstance().getUnownedKind(chapter);
        if (turretId != 0) {
            showTurretUnlock(turretId);
        }

        showOdinTip();
        buildOdinUnlockPanel();
        buildHeroUnlockPanel();

        this.loadingPanel = new OverlayGroup();
        this.loadingPanel.setWidth(screenW);
        this.loadingPanel.setHeight(screenH);

        ColorBlock loadingBg = new ColorBlock();
        loadingBg.setWidth(screenW);
        loadingBg.setHeight(screenH);
        loadingBg.setColor(context.getResources().getColor(R.color.bh));
        this.loadingPanel.addItem(loadingBg);

        ProgressItem loadingText = new ProgressItem();
        AnimatedImage loadingAni = new AnimatedImage(context, "loading");
        loadingAni.setFrameDelay(3);
        loadingText.bind(loadingAni);
        loadingText.setX((screenW - loadingText.getWidth()) / 2);
        loadingText.setY((screenH - loadingText.getHeight()) / 2);
        this.loadingPanel.addItem(loadingText);

        // This also clears loadingShown before any ad flow can start.
        hideLoading();
        this.hudPanel.addItem(this.loadingPanel);
        this.quitDialog = new SettingsPanel(context, paint, false);
        this.quitDialog.setConfirmListener(new ReleaseClickListener(this));
        this.quitDialog.setCancelListener(new HideClickListener(this));
        this.quitDialog.setEnabled(false);
        this.hudPanel.addItem(this.quitDialog);

        resume();
    }

    /**
     * Runs every frame. The map and HUD update only once mapManager exists, but the animator calls
     * below need everything onLoad creates.
     */
    @Override
    public void tick() {
        if (this.mapManager != null) {
            this.mapManager.update();
            this.hudPanel.refresh();
        }

        int nextTimer = 0;
        for (int i = 0; i < this.effects.size(); i++) {
            this.effects.get(i).update();
        }

        this.towerScrollUp.advance();
        this.towerScrollDown.advance();
        this.slotScrollUp.advance();
        this.slotScrollDown.advance();

        if (this.tipAnim != null) {
            this.tipAnim.advance();
        }

        // The next monster enters once the timer reaches its spawn time; the timer restarts after each spawn.
        if (this.running && this.currentWave != null) {
            ArrayList<Monster> enemies = this.currentWave.getMonsters();
            if (!enemies.isEmpty()) {
                // Only the head of the wave's list is checked, so at most one monster enters per
                // tick. Delays count from the previous spawn: with delays 3 then 2, the first
                // enters when the timer reaches 3, and the second when it reaches 2 again.
                Monster monster = enemies.get(0);
                if (monster.getSpawnDelay() <= this.spawnTimer) {
                    enemies.remove(monster);
                    this.activeEnemies.add(monster);
                    this.mapManager.addSprite(monster);
                    // The monster is given its tile from the wave's path after it has been added
                    // to the map.
                    monster.setTileFromGrid(this.currentWave.getPath());
                } else {
                    nextTimer = this.spawnTimer + 1;
                }
                this.spawnTimer = nextTimer;
            }
        }
    }

    /**
     * Does nothing once all waves have started. With 5 waves and 4 left, the banner shows wave 2;
     * with one left, the last-wave banner shows and the comeback ad is preloaded. The number is
     * computed before advanceWave removes the wave.
     */
    final void startNextWave() {
        if (!this.waves.isEmpty()) {
            disableSpawn();
            hideAddMoneyButton();
            if (this.waves.size() == 1) {
                loadComeBackAdIfMissing();
                showLastMasterTip();
            } else {
                int waveNumber = this.waveCount - this.waves.size() + 1;
                showMasterComingTip(waveNumber);
            }
            advanceWave();
        }
    }

    /**
     * Builds the wave banner from a prefix image, the number image for waveIndex and a suffix
     * image, and adds it hidden. The animator slides it from just off the left edge to the
     * horizontal center at a fixed vertical center, and its finish listener receives the panel.
     */
    private void showMasterComingTip(int waveIndex) {
        if (this.tipAnim != null) {
            this.hudPanel.removeItem(this.tipAnim.getTarget());
        }

        int screenW = BitmapRenderer.getScreenWidth();
        int screenH = BitmapRenderer.getScreenHeight();

        Bitmap firstBmp = ImageLoader.getBitmap("1_master_coming_tip");
        Bitmap numBmp = ImageLoader.getBitmap("num_master_coming_tip");
        Bitmap secondBmp = ImageLoader.getBitmap("2_master_coming_tip");

        OverlayGroup panel = new OverlayGroup();
        panel.setVisible(false);
        this.hudPanel.addItem(panel);

        ImageItem firstImg = new ImageItem(firstBmp);
        AnimatedImage2 numImg = new AnimatedImage2(numBmp, waveIndex, false);
        ImageItem secondImg = new ImageItem(secondBmp);

        panel.setWidth(firstImg.getWidth() + numImg.getWidth() + secondImg.getWidth());
        panel.setHeight(firstImg.getHeight());

        numImg.setX(firstImg.getWidth());
        numImg.setY((firstImg.getHeight() - numImg.getHeight()) / 2);

        secondImg.setX(numImg.getX() + numImg.getWidth());

        panel.addItem(firstImg);
        panel.addItem(numImg);
        panel.addItem(secondImg);

        this.tipAnim = new DelayedAnimator(panel);
        this.tipAnim.setFinishListener(new ClearScreenTask(this, panel));
        this.tipAnim.setInitialStep(2);
        this.tipAnim.setAcceleration(4);
        this.tipAnim.setStartX(-panel.getWidth());
        this.tipAnim.setTargetX((screenW - panel.getWidth()) / 2);
        this.tipAnim.setStartY((screenH - panel.getHeight()) / 2);
        this.tipAnim.setTargetY((screenH - panel.getHeight()) / 2);
        this.tipAnim.setDelay(100);
        this.tipAnim.start();
    }

    /**
     * Same slide as showMasterComingTip, using a single last-wave image.
     */
    private void showLastMasterTip() {
        if (this.tipAnim != null) {
            this.hudPanel.removeItem(this.tipAnim.getTarget());
        }

        int screenW = BitmapRenderer.getScreenWidth();
        int screenH = BitmapRenderer.getScreenHeight();
        Bitmap bmp = ImageLoader.getBitmap("last_master_coming_tip");

        ImageItem item = new ImageItem(bmp);
        item.setVisible(false);
        this.hudPanel.addItem(item);

        this.tipAnim = new DelayedAnimator(item);
        this.tipAnim.setFinishListener(new ClearDialogTask(this, item));
        this.tipAnim.setInitialStep(2);
        this.tipAnim.setAcceleration(4);
        this.tipAnim.setStartX(-item.getWidth());
        this.tipAnim.setTargetX((screenW - item.getWidth()) / 2);
        this.tipAnim.setStartY((screenH - item.getHeight()) / 2);
        this.tipAnim.setTargetY((screenH - item.getHeight()) / 2);
        this.tipAnim.setDelay(100);
        this.tipAnim.start();
    }

    /**
     * Same slide using the failure image; loseLife calls it when lives fall below 0.
     */
    private void showFailTip() {
        if (this.tipAnim != null) {
            this.hudPanel.removeItem(this.tipAnim.getTarget());
        }

        int screenW = BitmapRenderer.getScreenWidth();
        int screenH = BitmapRenderer.getScreenHeight();
        Bitmap bmp = ImageLoader.getBitmap("game_fail_tip");

        ImageItem item = new ImageItem(bmp);
        item.setVisible(false);
        this.hudPanel.addItem(item);

        this.tipAnim = new DelayedAnimator(item);
        this.tipAnim.setFinishListener(new ClearPanelTask(this, item));
        this.tipAnim.setInitialStep(2);
        this.tipAnim.setAcceleration(4);
        this.tipAnim.setStartX(-item.getWidth());
        this.tipAnim.setTargetX((screenW - item.getWidth()) / 2);
        this.tipAnim.setStartY((screenH - item.getHeight()) / 2);
        this.tipAnim.setTargetY((screenH - item.getHeight()) / 2);
        this.tipAnim.setDelay(100);
        this.tipAnim.start();
    }

    /**
     * Same load-then-wait pattern as watchAddMoneyNow. When the ad finishes, onAdWatchCompleted
     * unlocks the turret, and onAdClosed later shows its popup.
     */
    final void watchUnlockTurretAd() {
        getScene().requestLoadAd(GameAction.WATCH_UNLOCK_TURRENT);
        showLoading();
    }

    /**
     * When this ad finishes, onAdWatchCompleted calls releaseOdin.
     */
    final void watchUnlockOdinAd() {
        getScene().requestLoadAd(GameAction.WATCH_UNLOCK_ORDIN);
        showLoading();
    }

    /**
     * Stops only wave spawning in tick; the map and animations keep updating.
     */
    final void pause() {
        this.running = false;
    }

    final void resume() {
        this.running = true;
    }

    /**
     * Posts empty message f7 through the application instance.
     */
    final void postQuit() {
        AppBase.getInstance().postEmptyMessage(R.id.f7);
    }

    /**
     * The first call builds the menu. Every call adds the stored overlay to the HUD, and
     * closeGameMenu takes it out.
     */
    public void showGameMenu() {
        if (this.menuPanel == null) {
            int screenW = BitmapRenderer.getScreenWidth();
            int screenH = BitmapRenderer.getScreenHeight();
            Context context = getContext();
            Paint paint = getPaint();

            this.menuPanel = new OverlayGroup();
            this.menuPanel.setWidth(screenW);
            this.menuPanel.setHeight(screenH);
            this.menuPanel.setListener(new StartWaveClick(this));

            Bitmap gameMenuBg = ImageLoader.getBitmap("game_menu_bg");
            Bitmap closeNor = ImageLoader.getBitmap("game_menu_close_nor");
            Bitmap closePre = ImageLoader.getBitmap("game_menu_close_pre");
            Bitmap menuHead = ImageLoader.getBitmap("game_menu_head");
            Bitmap btn1Nor = ImageLoader.getBitmap("btn_n1");
            Bitmap btn1Pre = ImageLoader.getBitmap("btn_s1");
            Bitmap btn2Nor = ImageLoader.getBitmap("btn_n2");
            Bitmap btn2Pre = ImageLoader.getBitmap("btn_s2");

            ImageItem bgItem = new ImageItem(gameMenuBg);
            this.menuPanel.addItem(bgItem);

            ToggleImage closeBtn = new ToggleImage(closeNor, closePre);
            closeBtn.setListener(new PauseClick(this));
            this.menuPanel.addItem(closeBtn);

            ImageItem headItem = new ImageItem(menuHead);
            this.menuPanel.addItem(headItem);

            int resumeColor = context.getResources().getColor(R.color.at);
            String resumeText = ResourceHelper.getString(context, R.string.cq);
            LabeledImage resumeBtn = new LabeledImage(btn1Nor, btn1Pre, resumeText, paint);
            resumeBtn.setNormalColor(resumeColor);
            resumeBtn.setSelectedColor(resumeColor);
            resumeBtn.setTextSize(28, paint);
            resumeBtn.setListener(new ExitClick(this));
            this.menuPanel.addItem(resumeBtn);

            int exitColor = context.getResources().getColor(R.color.as);
            String exitText = ResourceHelper.getString(context, R.string.cr);
            LabeledImage exitBtn = new LabeledImage(btn2Nor, btn2Pre, exitText, paint);
            exitBtn.setNormalColor(exitColor);
            exitBtn.setSelectedColor(exitColor);
            exitBtn.setTextSize(28, paint);
            exitBtn.setListener(new BreakStatsClick(this));
            this.menuPanel.addItem(exitBtn);

            // Positions are set once every item exists, because they depend on the background: the
            // background is centered 50 px below screen center, the close button is 22 px in and
            // 10 px down, and the header sits half above the background's top edge.
            bgItem.setX((screenW - bgItem.getWidth()) / 2);
            bgItem.setY(((screenH - bgItem.getHeight()) / 2) + 50);
            closeBtn.setX(bgItem.getX() + bgItem.getWidth() - closeBtn.getWidth() - 22);
            closeBtn.setY(bgItem.getY() + 10);
            headItem.setX(bgItem.getX() + (bgItem.getWidth() - headItem.getWidth()) / 2 + 16);
            headItem.setY(bgItem.getY() - headItem.getHeight() / 2 - 20);
            resumeBtn.setX(bgItem.getX() + (bgItem.getWidth() - resumeBtn.getWidth()) / 2);
            resumeBtn.setY(headItem.getY() + headItem.getHeight() + 30);
            exitBtn.setX(resumeBtn.getX());
            exitBtn.setY(resumeBtn.getY() + resumeBtn.getHeight() + 40);
        }
        this.hudPanel.addItem(this.menuPanel);
    }

    /**
     * Grants the reward for each action. ADD_MONEY hides the button and adds half the coins with
     * integer division, so 301 coins gain 150. The turret unlock stores the new turret id for
     * onAdClosed and refreshes its build slot; REPLAY restarts the level; the Odin ad releases
     * Odin.
     */
    public void onAdWatchCompleted(GameAction action) {
        if (action.equals(GameAction.ADD_MONEY)) {
            hideAddMoneyButton();
            addCoins(this.coins / 2);
            return;
        }
        if (action.equals(GameAction.WATCH_UNLOCK_TURRENT)) {
            removeTurretUnlockPanel();
            this.pendingTurretId = UnlockManager.getInstance().unlockTurret(getContext(), this.sceneId / 10);
            if (this.pendingTurretId != 0 && this.buildStrip != null) {
                this.buildStrip.refreshSlot(this.pendingTurretId);
            }
            return;
        }
        if (action.equals(GameAction.REPLAY)) {
            // Replays stop counting up at 3, matching the "of 3" in the replay panel.
            // The scene is rebuilt with the new count, which gives 5 extra lives per replay in
            // resetLevel.
            restartLevel(this.replayCount < 3 ? this.replayCount + 1 : this.replayCount);
            // Logs this scene's own replayCount, which is the value before the increment passed to
            // the new scene.
            Analytics.logEvent(Defense.getConfig(), "data", "click", "watch_advert_" + this.replayCount);
            return;
        }
        if (action.equals(GameAction.WATCH_UNLOCK_ORDIN)) {
            releaseOdin();
        }
    }

    /**
     * The unlock popup waits until the ad has closed. pendingTurretId is then set back to 0 so the
     * popup shows once.
     */
    public void onAdClosed(GameAction action) {
        if (action.equals(GameAction.WATCH_UNLOCK_TURRENT) && this.pendingTurretId != 0) {
            showTurretUnlockPopup(this.pendingTurretId);
            this.pendingTurretId = 0;
        }
    }

    /**
     * Mirror of slideTowerListIn for the hero bar: the slide starts only when the bar is hidden
     * and not already sliding up.
     */
    public void slideHeroBarIn() {
        if (!this.heroBar.isEnabled() && !this.slotScrollUp.isRunning()) {
            this.slotScrollUp.start();
        }
    }

    public void slideHeroBarOut() {
        if (this.heroBar.isEnabled() && !this.slotScrollDown.isRunning()) {
            this.slotScrollDown.start();
        }
    }

    /**
     * Closes the build strip and the turret panel and clears the map's selection; callers slide
     * the hero bar out separately.
     */
    public void hideAllPanels() {
        slideTowerListOut();
        hideTurretControls();
        this.mapManager.clearSelection();
    }

    /**
     * Needs mapManager and topBar, so onLoad calls it after both exist. Lives are start lives plus
     * 5 per replay, so 20 start lives and 2 replays give 30. waves.get(0) requires at least one
     * route.
     */
    public void resetLevel() {
        this.activeEnemies = new ArrayList<Monster>();
        this.currentWave = null;
        Paint paint = getPaint();
        this.waves = collectWaves();
        this.waveCount = this.waves.size();
        this.mapManager.setRoute(this.waves.get(0));
        this.coins = UnlockManager.getInstance().getStartCoins(this.sceneId);
        this.lives = UnlockManager.getInstance().getStartLives(this.sceneId) + this.replayCount * 5;
        this.topBar.setCoins(this.coins, paint);
        this.topBar.setEscapeCount(this.lives, paint);
        this.topBar.setWaveProgress(0, this.waveCount, paint);
        enableSpawn();
    }

    /**
     * Unlike the other ad requests, this one shows the overlay before asking the scene to load the
     * ad.
     */
    public void watchReplayAd() {
        showLoading();
        getScene().loadReplayAd();
    }

    public void setHeroButtonVisible(boolean visible) {
        this.heroButton.setEnabled(visible);
    }

    /**
     * Hands a world map screen to the surface as the next layer. The pause flag goes to the
     * surface, and offerRating goes to the map screen.
     */
    public void exitToWorldMap(boolean paused, boolean offerRating) {
        GameSurfaceController surface = getScene();
        WorldMapScreen menu = new WorldMapScreen(surface);
        // -1 in unlockedChapter or unlockedMode means the last result changed no progress. In
        // that case the map opens on this scene's own chapter.
        menu.setSelectedChapter(this.unlockedChapter != -1 ? this.unlockedChapter : this.sceneId / 10);
        menu.setPendingChapter(this.unlockedChapter);
        menu.setPendingMode(this.unlockedMode);
        menu.setOfferRating(offerRating);
        surface.setPaused(paused);
        surface.setPendingLayer(menu);
    }

    /**
     * Returns the first entry whose e() equals productId, or null when none matches. bind then
     * receives that null.
     */
    private SkuDetails findSubscription(List<SkuDetails> products, String productId) {
        for (SkuDetails details : products) {
            if (details.e().equals(productId)) {
                return details;
            }
        }
        return null;
    }

    /**
     * Binds the three rows by product id, then hides the loading overlay and opens the
     * subscription panel; a product missing from the list leaves its row bound to null.
     */
    public void setProducts(List<SkuDetails> products) {
        this.subscribeMonthly1.bind(findSubscription(products, "empire_defense_svip_sub_1_monthly.3"));
        this.subscribeMonthly3.bind(findSubscription(products, "empire_defense_svip_sub_3_monthly.3"));
        this.subscribeMonthly6.bind(findSubscription(products, "empire_defense_svip_sub_6_monthly.3"));
        hideLoading();
        this.unlockHeroPanel.setEnabled(true);
    }

    /**
     * Lowers coins and refreshes the HUD. The caller decides whether the player can afford the
     * amount.
     */
    public void removeCoins(int amount) {
        this.coins -= amount;
        refreshHud();
    }

    /**
     * Acts only on the four reward actions, and only while the loading overlay is up, so a load
     * that arrives after onAdFailed has hidden it is ignored. When the loaded ad is not an
     * AdReward, the reward is granted right after the show request instead of waiting for a
     * completion callback.
     */
    public void onAdLoaded(GameAction action) {
        if (this.loadingShown && (action.equals(GameAction.ADD_MONEY) || action.equals(GameAction.WATCH_UNLOCK_TURRENT)
                || action.equals(GameAction.REPLAY) || action.equals(GameAction.WATCH_UNLOCK_ORDIN))) {
            hideLoading();
            getScene().requestShowAd(action);
            if (!(Defense.getConfig().getAdManager().getLoader(action).getAd() instanceof AdReward)) {
                onAdWatchCompleted(action);
            }
        }
    }

    public void returnToMap(boolean paused) {
        exitToWorldMap(paused, false);
    }

    /**
     * Replaces this layer with a new scene for the same level. That scene rebuilds everything in
     * its own onLoad and starts with the given replay count.
     */
    private void restartLevel(int replayCount) {
        GameScreen surface = getScreen();
        surface.setPendingLayer(new BattleScene(surface, this.sceneId, replayCount));
    }

    public void loseLife() {
        // Lives only drop while they are at least 0, so they stop at -1 and showFailTip fires once.
        // For example, 1 goes to 0 and play continues; the next escape goes to -1 and the game is
        // over.
        if (this.lives >= 0) {
            this.lives--;
            if (this.lives < 0) {
                showFailTip();
            }
            // The top bar is updated even for the final -1.
            this.topBar.setEscapeCount(this.lives, getPaint());
        }
    }

    /**
     * Reports the spawn gate set by pause and resume.
     */
    public boolean isRunning() {
        return this.running;
    }

    public int getReplayCount() {
        return this.replayCount;
    }
}
