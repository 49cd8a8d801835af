/*
 * Controller that owns the game loop surface. It gives BitmapRenderer its context and size, loads
 * UI assets in prepare and supplies a DoorTransitionScene as its task. Callbacks from GameActivity
 * for ads, billing and overlays come back through the on…, clearUi, showOverlay, hideOverlay and
 * setProducts methods. The paused flag is set here and read by DoorTransitionScene.exitScene to
 * decide whether to request the come-back ad.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;

import com.android.billingclient.api.SkuDetails;
import com.empire.Defense;
import com.game.surface.main.BaseGameSurfaceView;
import com.game.surface.main.GameScreen;
import com.game.surface.main.GameTask;
import com.studio.empire.defense.R;

import java.util.List;

/**
 * Every scene callback here is a no-op unless the current layer is a BattleScene. The post methods
 * send messages handled by GameActivity.onBusMessage.
 */
public class GameSurfaceController extends GameScreen {

    private Defense defense;
    /**
     * Set through setPaused; DoorTransitionScene.exitScene reads it and resets it to false.
     */
    private boolean paused;


    public GameSurfaceController(BaseGameSurfaceView surface) {

        super(surface);
        // BitmapRenderer is initialised before any scene is created, because DoorTransitionScene
        // loads bitmaps through it in its constructor.
        BitmapRenderer.init(getContext());
        defense = Defense.getConfig();
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        super.draw(canvas, paint);
    }

    public void postPurchaseMessage(SkuDetails item) {
        Message msg = new Message();
        msg.what = R.id.f_;
        msg.obj = item;
        defense.postMessage(msg);
    }

    public void postToast(String message) {
        Message msg = new Message();
        msg.what = R.id.g0;
        msg.obj = message;
        defense.postMessage(msg);
    }

    public void setProducts(List<SkuDetails> items) {
        if (currentLayer == null) {
            return;
        }
        if (currentLayer instanceof BattleScene) {
            ((BattleScene) currentLayer).setProducts(items);
        }

    }

    public void onAdLoaded(GameAction action) {
        if (currentLayer == null) {
            return;
        }
        if (currentLayer instanceof BattleScene) {
            ((BattleScene) currentLayer).onAdLoaded(action);
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void setSize(int width, int height) {
        // BitmapRenderer gets the size first, so any code that super.setSize runs already reads
        // the new screen width and height.
        BitmapRenderer.setScreenSize(width, height);
        super.setSize(width, height);
    }

    /**
     * An earned reward is forwarded to the scene, which grants it.
     */
    public void onAdRewarded(GameAction action) {
        if (currentLayer == null) {
            return;
        }
        if (currentLayer instanceof BattleScene) {
            ((BattleScene) currentLayer).onAdWatchCompleted(action);
        }
    }

    public void onAdClosed(GameAction action) {
        if (currentLayer == null) {
            return;
        }
        if (currentLayer instanceof BattleScene) {
            ((BattleScene) currentLayer).onAdClosed(action);
        }
    }

    public void onAdFailed(GameAction action) {
        if (currentLayer == null) {
            return;
        }
        if (currentLayer instanceof BattleScene) {
            ((BattleScene) currentLayer).onAdFailed(action);
        }
    }

    @Override
    public void stopLoop() {
        super.stopLoop();
        // The view reference is dropped only after the loop has stopped.
        view = null;
    }


    public boolean isPaused() {
        return paused;
    }

    /**
     * GameActivity fetches the ad for this action and shows it only if it has content.
     */
    public void requestShowAd(GameAction action) {
        Message msg = new Message();
        msg.what = R.id.ej;
        msg.obj = action;
        defense.postMessage(msg);
    }

    /**
     * GameActivity handles R.id.eh by asking the ad manager to load the ad for this action.
     */
    public void requestLoadAd(GameAction action) {
        Message msg = new Message();
        msg.what = R.id.eh;
        msg.obj = action;
        defense.postMessage(msg);
    }

    @Override
    public void prepare() {
        // Runs AssetLoader2.loadUiAssets; DoorTransitionScene.exitScene later switches back to
        // game assets.
        AssetLoader2.loadUiAssets();
    }

    @Override
    public GameTask createTask() {
        return new DoorTransitionScene(getContext(), this);
    }

    public void loadComeBackAd() {
        requestLoadAd(GameAction.COM_BACK_CHOICEWORLD);
    }

    public void loadReplayAd() {
        requestLoadAd(GameAction.REPLAY);
    }

    public void clearUi() {
        if (currentLayer == null) {
            return;
        }
        if (currentLayer instanceof BattleScene) {
            ((BattleScene) currentLayer).hideLoading();
        }
    }

    public void showOverlay() {
        if (currentLayer == null) {
            return;
        }
        if (currentLayer instanceof BattleScene) {
            ((BattleScene) currentLayer).clearPendingResume();
        }
    }

    public void hideOverlay() {
        if (currentLayer == null) {
            return;
        }
        if (currentLayer instanceof BattleScene) {
            ((BattleScene) currentLayer).refreshHeroButton();
        }
    }

    /**
     * GameActivity answers by checking subscription support and, on success, querying products.
     */
    public void sendSubscribeCheck() {
        Message msg = new Message();
        msg.what = R.id.g1;
        defense.postMessage(msg);
    }

    /**
     * Back goes to the current layer; with no layer, it does nothing.
     */
    public void handleBack() {
        if (currentLayer == null) {
            return;
        }
        currentLayer.onBackPressed();
    }

}
