/*
 * Runnable that, when run, resets the owning host's ad state and releases its ad, and only then
 * passes the host's listener, the ad, the stored code and the host's SDK to qn.a.
 */
package app.ads;

import com.applovin.mediation.MaxAd;

class AdListenerTask implements Runnable {

	final AdHost.AdHostRef owner;

	final MaxAd ad;

	final int code;

	AdListenerTask(final AdHost.AdHostRef owner, final MaxAd ad, final int code) {
		this.owner = owner;
		this.ad = ad;
		this.code = code;
	}

	public void run() {
		owner.host.adState.reset();
		owner.host.releaseAd();
		com.applovin.impl.sdk.utils.qn.a(owner.host.adListener, ad, code, owner.host.sdk);
	}

}
