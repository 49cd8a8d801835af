/*
 * Wraps one AppLovin ad unit. load marks a request out and asks the SDK, passing the AdHostRef as
 * the listener. The ref relays the SDK's callbacks: loaded, display-failed and hidden reports are
 * posted to the main looper as tasks, while load failures and rewards go to the listener on the
 * calling thread. setLoadedAd stores the ad and ends the request, and onAdHidden and releaseAd
 * drop the ad.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

/**
 * The network side of one placement: the ad it holds, the network it asks and the listener it
 * tells. The network reports to its ref, which runs the reports on the main thread, updating the
 * host before telling the listener.
 */
public class AdHost {
    final MaxAdListener adListener;
    final AppLovinSdk sdk;
    /**
     * loading stays true from load until a loaded ad is set or the SDK reports a load failure.
     */
    final AdState adState = new AdState();
    /**
     * One ref is made with each host, so the SDK always reports back to this host.
     */
    final AdHostRef ref = new AdHostRef(this);
    private final String adUnitId;
    private final String format;
    MaxAd ad;

    AdHost(MaxAdListener adListener, AppLovinSdk sdk, String adUnitId, String format) {
        this.adListener = adListener;
        this.sdk = sdk;
        this.adUnitId = adUnitId;
        this.format = format;
    }

    void load() {
        // Set before asking, so a failure the SDK reports during loadAd clears the flag and this
        // line cannot overwrite it afterwards.
        adState.loading = true;
        sdk.loadAd(adUnitId, format, ref);
    }

    void setLoadedAd(MaxAd ad) {
        this.ad = ad;
        // A loaded ad ends the request, so the loading flag is cleared.
        adState.reset();
    }

    /**
     * The shown ad has closed, and is used up.
     */
    void onAdHidden() {
        releaseAd();
    }

    void releaseAd() {
        // Only the reference is dropped; load can be called again afterwards.
        ad = null;
    }

    /**
     * Whether a request is out.
     */
    static class AdState {
        boolean loading;

        void reset() {
            loading = false;
        }
    }

    static class AdHostRef implements MaxAdListener {
        /**
         * Bound to the main looper, so posted reports run on the main thread whatever thread the
         * SDK calls from.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        final AdHost host;

        AdHostRef(AdHost host) {
            this.host = host;
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            handler.post(new AdListenerNotifier(this, ad));
        }

        @Override
        public void onAdLoadFailed(String adUnitId, int errorCode) {
            // Cleared before the listener runs, so the listener can start a new load at once.
            host.adState.reset();
            host.adListener.onAdLoadFailed(adUnitId, errorCode);
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, int errorCode) {
            handler.post(new AdListenerTask(this, ad, errorCode));
        }

        @Override
        public void onUserRewarded(MaxAd ad) {
            host.adListener.onUserRewarded(ad);
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            handler.post(new AdEventRunnable(this, ad));
        }
    }
}
