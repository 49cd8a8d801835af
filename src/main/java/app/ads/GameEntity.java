/*
 * A thin view onto a ReportingAdLoader: content reads its host's ad field, and show defers to the
 * loader.
 */
package app.ads;

import com.applovin.mediation.MaxAd;

/**
 * A placement's ad as the game holds it: the content loaded for it, and the call that shows it.
 */
public class GameEntity {
    private final ReportingAdLoader loader;

    GameEntity(ReportingAdLoader loader) {
        this.loader = loader;
    }

    /**
     * The loaded ad, or null once it has closed, failed to show or been released.
     */
    public MaxAd getContent() {
        // Not cached: each call reads the host's current ad.
        return loader.host.ad;
    }

    public void show() {
        loader.show();
    }
}
