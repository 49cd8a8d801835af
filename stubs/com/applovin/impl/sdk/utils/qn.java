/*
 * Stand-in for the AppLovin SDK's internal listener helper (obfuscated name): each call tells a
 * listener of one event. a(l, ad, sdk) is loaded, c(l, ad, sdk) hidden, a(l, ad, code, sdk)
 * display failed.
 */
package com.applovin.impl.sdk.utils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

public class qn {

    public static void a(MaxAdListener listener, MaxAd ad, AppLovinSdk sdk) {
        listener.onAdLoaded(ad);
    }

    public static void c(MaxAdListener listener, MaxAd ad, AppLovinSdk sdk) {
        listener.onAdHidden(ad);
    }

    public static void a(MaxAdListener listener, MaxAd ad, int errorCode, AppLovinSdk sdk) {
        listener.onAdDisplayFailed(ad, errorCode);
    }
}
