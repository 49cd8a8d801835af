package app.ads;

import com.applovin.mediation.MaxAd;

/**
 * Runs the host's onAdHidden first, then passes the host's listener and sdk, along with the ad, to
 * qn.c.
 */
class AdEventRunnable implements Runnable {
	final MaxAd ad;
	final AdHost.AdHostRef ref;
	
	AdEventRunnable(AdHost.AdHostRef ref, MaxAd ad) {
		this.ref = ref;
		this.ad = ad;
	}
	
	@Override
	public void run() {
		ref.host.onAdHidden();
		com.applovin.impl.sdk.utils.qn.c(ref.host.adListener, ad, ref.host.sdk);
	}
}
