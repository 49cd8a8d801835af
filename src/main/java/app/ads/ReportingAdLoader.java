/*
 * Wraps one placement's ad in an AdHost and turns the SDK's listener callbacks into Messages
 * posted through the app, so other code learns of loads, rewards, closes and failures without
 * listening to the SDK itself. The constructor fixes the limiter, the host and the ad object, and
 * decides whether the placement is a view ad. That choice picks the message codes and whether obj
 * is the placement key or the action. load records a request with the limiter, while show and
 * getView record a show only after canShow passes. The host's ad field is the state every method
 * reads to tell whether an ad is loaded.
 */
package app.ads;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;
import com.studio.empire.defense.R;

/**
 * Loads and shows one placement's ad on the network, asking the placement's limiter before each
 * show, and reports every step as a message. Full-screen ads report with the action as obj:
 * R.id.eo loaded, R.id.en reward earned, R.id.em closed, R.id.ek load or show failed. View ads
 * (banner, screen) report with the placement key: R.id.ec view ready, placement_message closed.
 */
public class ReportingAdLoader implements MaxAdListener {
    private final AppBase app;
    private final GameAction action;
    private final AdLimiter limiter;
    private final boolean viewAd;
    final GameEntity ad;
    final AdHost host;
    private View view;

    ReportingAdLoader(AppBase app, AdManager manager, GameAction action) {
        this.app = app;
        this.action = action;
        String type = action.getData().getType();
        // Only banner and screen placements count as view ads; any other type, including rewarded,
        // reports with the full-screen codes.
        viewAd = "banner".equals(type) || "screen".equals(type);
        // The ads of the screens outside the game log when their show cap is reached.
        limiter = "screen".equals(type) ? new OuterAdLimiter(app, manager, action.getKey())
                : new DailyAdLimiter(app, manager, action.getKey());
        host = new AdHost(this, AppLovinSdk.getInstance(app), action.getKey(), type);
        // The ad object exists from construction on, whether or not anything is loaded; only
        // rewarded placements get the AdReward kind.
        ad = "rewarded".equals(type) ? new AdReward(this) : new GameEntity(this);
    }

    /**
     * The loaded ad, or null while none is loaded.
     */
    public GameEntity getAd() {
        // The ad object is hidden behind host.ad, so callers see null until the SDK has delivered
        // an ad.
        return host.ad == null ? null : ad;
    }

    /**
     * A loaded ad is reported again at once; otherwise one request goes out, unless one is out.
     */
    void load() {
        // Reporting an ad already held lets a second caller get the loaded message without a
        // second network request.
        if (host.ad != null) {
            onAdLoaded(host.ad);
        } else if (!host.adState.loading) {
            limiter.recordRequest();
            host.load();
        }
    }

    /**
     * Shows the loaded ad over the screen in front, when the limiter allows.
     */
    void show() {
        // A refused show posts the same failure code as a failed load, so listeners handle both
        // cases the same way.
        if (!limiter.canShow(action.getData())) {
            report(R.id.ek, action);
            return;
        }
        limiter.recordShow();
        HostListener screen = GameContext.getBus().getActiveContext();
        host.sdk.showAd(screen instanceof Activity ? (Activity) screen : null, host.ad, host.ref);
    }

    /**
     * The loaded ad's view, made once per ad when the limiter allows; with no ad, a load starts.
     */
    View getView() {
        if (host.ad == null) {
            load();
        } else if (view == null && limiter.canShow(action.getData())) {
            limiter.recordShow();
            view = host.sdk.createAdView(app, host.ad, host.ref);
        }
        return view;
    }

    void release() {
        host.releaseAd();
        // Clearing the view makes the next getView build a new one for the next ad and count a new
        // show.
        view = null;
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        report(viewAd ? R.id.ec : R.id.eo, viewAd ? action.getKey() : action);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        report(R.id.ek, action);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, int errorCode) {
        report(R.id.ek, action);
    }

    @Override
    public void onUserRewarded(MaxAd maxAd) {
        report(R.id.en, action);
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // Dropping the view means a reload followed by getView creates and counts a new view.
        view = null;
        report(viewAd ? R.id.placement_message : R.id.em, viewAd ? action.getKey() : action);
    }

    private void report(int what, Object obj) {
        // Message.obtain takes a message from the shared pool instead of allocating one for each
        // report.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        app.postMessage(msg);
    }
}
