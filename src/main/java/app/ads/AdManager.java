/*
 * Keeps one ReportingAdLoader per GameAction and creates each on first use. Load, ad, view and
 * hide calls for a placement are routed to that loader. The constructor also builds the AdModule
 * that holds the module's stored values.
 */
package app.ads;

import android.view.View;

import java.util.EnumMap;
import java.util.Map;

/**
 * The placement manager: one loader per placement, made on first use, through which a placement's
 * ad is loaded, its view handed out and released.
 */
public class AdManager {
    private final AppBase app;
    private final AdModule module;
    /**
     * An EnumMap keyed by placement; putting a null action throws NullPointerException.
     */
    private final Map<GameAction, ReportingAdLoader> loaders = new EnumMap<>(GameAction.class);

    public AdManager(AppBase app) {
        this.app = app;
        this.module = new AdModule(app);
    }

    public AdModule getModule() {
        return module;
    }

    /**
     * Synchronized, so two threads asking for the same action get one loader rather than two.
     */
    public synchronized ReportingAdLoader getLoader(GameAction action) {
        ReportingAdLoader loader = loaders.get(action);
        if (loader == null) {
            loader = new ReportingAdLoader(app, this, action);
            loaders.put(action, loader);
        }
        return loader;
    }

    public void loadAd(GameAction action) {
        getLoader(action).load();
    }

    /**
     * The placement's ad, which has no content while none is loaded.
     */
    public GameEntity getAd(GameAction action) {
        // Reads the loader's ad field directly, without going through the lock.
        return getLoader(action).ad;
    }

    /**
     * The placement's ad view, or null while none is loaded (a load is then started).
     */
    public View getAdView(GameAction action) {
        return getLoader(action).getView();
    }

    public void hideAd(GameAction action) {
        getLoader(action).release();
    }
}
