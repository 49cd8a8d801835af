/*
 * Hosts the game. onCreate builds a GameSurfaceController with a WorldMapScreen as its pending
 * layer, binds AudioService and starts ad and sound setup. Game code posts Messages that arrive in
 * onBusMessage, which routes them to the ad manager, the billing client, toasts, sounds or back
 * into the surface. Subscriptions run a g1 support check, then a SKU query answered by
 * PurchaseQueryListener, then f_ to launch the billing flow. Music follows onPause and onResume,
 * and the accelerometer keeps the rotatable container's angle matched to a 90 or 270 display
 * rotation.
 */
package app.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.empire.Defense;
import com.empire.support.LeaderboardActivity;
import com.game.surface.main.BaseGameSurfaceView;
import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.studio.empire.defense.R;

import java.util.ArrayList;
import java.util.List;

import main.main.service.AudioService;

public abstract class GameActivity extends DefenseActivity implements ServiceConnection, SensorEventListener {
    /**
     * Stays null until onServiceConnected runs and again after onServiceDisconnected; updateMusic
     * checks for that.
     */
    private AudioService audioService;
    /**
     * Package-private so PurchaseQueryListener can reach the surface; it is set to null in
     * onDestroy.
     */
    GameSurfaceController gameSurface;
    /**
     * Holds the right-hand ad view, and is also the RotateLayout that onSensorChanged rotates.
     */
    private ViewGroup rotatingContainer;
    private ViewGroup debugContainer;

    /**
     * A response code of 0 (OK) from launchBillingFlow is the only case that logs a subscribe
     * event.
     */
    private void startSubscription(SkuDetails item) {
        Defense defense = (Defense) app;
        BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(item).build();
        if (defense.getBillingClient().launchBillingFlow(this, flowParams).getResponseCode() == 0) {
            app.logEvent("fun", "subscribe", "subscribe_" + item.e());
        }
    }

    /**
     * Queries the three monthly subscription SKUs as type "subs"; PurchaseQueryListener receives
     * the result.
     */
    private void loadSubscriptionProducts() {
        List<String> skuIds = new ArrayList<>();
        skuIds.add("empire_defense_svip_sub_1_monthly.3");
        skuIds.add("empire_defense_svip_sub_3_monthly.3");
        skuIds.add("empire_defense_svip_sub_6_monthly.3");

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuIds).setType("subs");

        ((Defense) app).getBillingClient().querySkuDetailsAsync(builder.build(), new PurchaseQueryListener(this));
    }

    private void initPlatform() {
        Defense.getConfig().getSoundEffects().start();
    }

    /**
     * The accelerometer feeds onSensorChanged at the normal delay until onDestroy unregisters it.
     */
    private void registerSensorListener() {
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void openStore() {
        startActivity(new Intent(this, LeaderboardActivity.class));
    }

    /**
     * Binding on the application context means unbindAudioService must also use the application
     * context for the unbind to match.
     */
    public void bindAudioService(Context context) {
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), AudioService.class);
        context.getApplicationContext().bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * Music plays only when start is true and the music preference is on; every other case pauses
     * it, including a resume with music disabled.
     */
    public void updateMusic(Context context, boolean start) {
        if (audioService == null) {
            return;
        }
        if (start && GamePrefs.isMusicEnabled(context)) {
            audioService.playMusic();
        } else {
            audioService.pauseMusic();
        }
    }

    @Override
    public void onBusMessage(Message msg) {

        switch (msg.what) {
            case R.id.g0:
                ToastUtils.showShort((String) msg.obj);
                break;
            case R.id.ek:
                gameSurface.onAdFailed((GameAction) msg.obj);
                break;
            case R.id.eh:
                app.getAdManager().loadAd((GameAction) msg.obj);
                break;
            case R.id.ej:
                // The ad is shown only when it has content.
                GameEntity item = app.getAdManager().getAd((GameAction) msg.obj);
                if (item.getContent() != null) {
                    item.show();
                }
                break;
            case R.id.hn:
                loadLink();
                msg.arg1 = R.id.e4;
                return;
            case R.id.em:
                gameSurface.onAdClosed((GameAction) msg.obj);
                break;
            case R.id.en:
                gameSurface.onAdRewarded((GameAction) msg.obj);
                break;
            case R.id.eo:
                // Only these four actions reach the surface as loaded; the others are marked as
                // handled and ignored.
                switch ((GameAction) msg.obj) {
                    case WATCH_UNLOCK_TURRENT:
                    case WATCH_UNLOCK_ORDIN:
                    case ADD_MONEY:
                    case REPLAY:
                        gameSurface.onAdLoaded((GameAction) msg.obj);
                        break;
                }
                msg.arg1 = R.id.fc;
                break;
            case R.id.ec:
                // The ad view replaces whatever the container held, and debugContainer is made
                // visible so it shows.
                if (GameAction.RIGHT_PERMANENT.getKey().equals(msg.obj)) {
                    View view = app.getAdManager().getAdView(GameAction.RIGHT_PERMANENT);
                    if (view != null) {
                        rotatingContainer.removeAllViews();
                        rotatingContainer.addView(view);
                        debugContainer.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.f_:
                startSubscription((SkuDetails) msg.obj);
                break;

            case R.id.g1:
                // Products are queried only when subscriptions report code 0 (OK); otherwise the
                // loading UI is cleared and a toast is shown.
                BillingResult subResult = ((Defense) app).getBillingClient().isFeatureSupported("subscriptions");
                if (subResult.getResponseCode() == 0) {
                    loadSubscriptionProducts();
                } else {
                    gameSurface.clearUi();
                    ToastUtils.showLong(ResourceHelper.getString(this, R.string.ef));
                }
                break;

            case R.id.ew:
                gameSurface.showOverlay();
                break;
            case R.id.ex:
                gameSurface.hideOverlay();
                break;
            case R.id.f6:
                hideSystemUi();
                break;
            case R.id.g2:
                Defense.getConfig().getSoundEffects().play((String) msg.obj, false);
                break;
            case R.id.f9:
                openStore();
                break;
            // The exit confirmed in the settings panel leaves the game.
            case R.id.f7:
                finish();
                break;
            default:
                return;
        }
        // every handled message except the ones returning above is marked as consumed
        msg.arg1 = R.id.fc;
    }

    @Override
    public void onEvent(Callback cb, Event event, Object report) {
    }

    public void unbindAudioService(Context context) {
        context.getApplicationContext().unbindService(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back is consumed on both down and up, but onBackPressed runs only on the up event, so
        // one press acts once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch-down reapplies the hidden system UI flags.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideSystemUi();
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void hideSystemUi() {
        // API levels below 19 get a different flag value than 19 and above.
        if (Build.VERSION.SDK_INT < 19) {
            this.getWindow().getDecorView().setSystemUiVisibility(8);
        } else {
            this.getWindow().getDecorView().setSystemUiVisibility(7942);
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back goes to the current layer and does not
        // finish the activity; finishing happens through R.id.f7.
        if (gameSurface != null) {
            gameSurface.handleBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(1);
        getWindow().setFlags(128, 128);
        setContentView(R.layout.bh);
        ResourceHelper.setOffset(-36);
        // Progress is loaded before the map is built, so getUnlockIndex selects the saved chapter.
        UnlockManager.getInstance().loadProgress(this);
        BaseGameSurfaceView surface = findViewById(com.mopub.mobileads.admob.R.id.surface_view);
        // gameSurface must exist before any posted message reaches onBusMessage, which
        // dereferences it.
        gameSurface = new GameSurfaceController(surface);
        WorldMapScreen map = new WorldMapScreen(gameSurface);
        map.setSelectedChapter(UnlockManager.getInstance().getUnlockIndex());
        gameSurface.setPendingLayer(map);
        bindAudioService(this.getApplicationContext());
        findViewById(R.id.c0).setOnClickListener(new StoreClickListener(this));
        rotatingContainer = findViewById(R.id.av);
        debugContainer = findViewById(R.id.dd);
        // The "dev" preference shows the debug container and its store button.
        if (SPUtils.getInstance().getBoolean("dev", false)) {
            debugContainer.setVisibility(View.VISIBLE);
            debugContainer.findViewById(R.id.c0).setVisibility(View.VISIBLE);
        }

        app.getAdManager().loadAd(GameAction.RIGHT_PERMANENT);
        // A failing ad SDK initialize is only printed, so activity setup still continues.
        try {
            app.getAdSdk().initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        registerSensorListener();
        initPlatform();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loop is stopped before the reference is dropped; afterwards onBackPressed does
        // nothing.
        if (gameSurface != null) {
            gameSurface.stopLoop();
            gameSurface = null;
        }
        SensorManager manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
        unbindAudioService(this.getApplicationContext());
        Defense.getConfig().getSoundEffects().stop();
        // The ad module keeps the right-hand ad view for the next game screen.
        rotatingContainer.removeAllViews();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super means key-down events get no default activity
        // handling.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        updateMusic(getApplicationContext(), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();
        updateMusic(getApplicationContext(), true);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[1] is acceleration along the device y axis in m/s². Rotation is applied only
        // while its magnitude stays under 6.5 and the configuration is landscape.
        if (event.values[1] >= 6.5
                || event.values[1] <= -6.5
                || getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        final int angle;
        RotateLayout rootLayout = findViewById(R.id.av);
        WindowManager manager = ((WindowManager) getSystemService(WINDOW_SERVICE));
        // Only display rotations 90 and 270 set an angle; any other rotation leaves the layout
        // unchanged.
        final int rotate = manager.getDefaultDisplay().getRotation();
        switch (rotate) {
            case Surface.ROTATION_90:
                angle = 90;
                break;
            case Surface.ROTATION_270:
                angle = 270;
                break;
            default:
                return;
        }
        rootLayout.setAngle(angle);
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        audioService = ((AudioService.AudioBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        audioService = null;
    }
}
