package app.ads;

import com.applovin.mediation.MaxAd;

// Hands the ad to the host, then notifies the host's ad listener.
class AdListenerNotifier implements Runnable {
    final AdHost.AdHostRef owner;
    final MaxAd ad;

    AdListenerNotifier(AdHost.AdHostRef owner, MaxAd ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public void run() {
        this.owner.host.setLoadedAd(this.ad);
        com.applovin.impl.sdk.utils.qn.a(this.owner.host.adListener, this.ad, this.owner.host.sdk);
    }
}
