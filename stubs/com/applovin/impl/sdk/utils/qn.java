/*
 * Stand-in for the AppLovin SDK's internal listener helper (obfuscated name): each call tells a
 * listener of one event, and a listener that throws is logged, not passed on. a(l, ad, sdk) is
 * loaded, c(l, ad, sdk) hidden, a(l, ad, code, sdk) display failed.
 */
package com.applovin.impl.sdk.utils;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

public class qn {

    public static void a(MaxAdListener listener, MaxAd ad, AppLovinSdk sdk) {
        try {
            listener.onAdLoaded(ad);
        } catch (RuntimeException e) {
            Log.e("AppLovinSdk", "onAdLoaded failed in the listener", e);
        }
    }

    public static void c(MaxAdListener listener, MaxAd ad, AppLovinSdk sdk) {
        try {
            listener.onAdHidden(ad);
        } catch (RuntimeException e) {
            Log.e("AppLovinSdk", "onAdHidden failed in the listener", e);
        }
    }

    public static void a(MaxAdListener listener, MaxAd ad, int errorCode, AppLovinSdk sdk) {
        try {
            listener.onAdDisplayFailed(ad, errorCode);
        } catch (RuntimeException e) {
            Log.e("AppLovinSdk", "onAdDisplayFailed failed in the listener", e);
        }
    }
}
