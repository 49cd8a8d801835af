/*
 * Stand-in for the AppLovin SDK, the ad network behind the ad module, with no network access. A
 * load succeeds at once (on the main thread) with a placeholder ad while the device reports a
 * connection, else fails with NO_NETWORK. Showing puts the placeholder up as a dialog: "Watched"
 * reports a rewarded ad watched to the end, then the ad closes; "Close" only closes it. A view ad is
 * an AdView with the placeholder text, which a tap closes. It is its own mediation adapter.
 */
package com.applovin.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.google.android.gms.ads.AdView;

public class AppLovinSdk {
    /**
     * These codes are this stub's own; AppLovin MAX reports errors as MaxError objects with their
     * own codes.
     */
    public static final int NO_NETWORK = 1;
    public static final int NO_ACTIVITY = 2;
    private static AppLovinSdk instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        // One per application: a new application (each test's) gets its own.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppLovinSdk(context.getApplicationContext());
        }
        return instance;
    }

    public AppLovinSdk getAdapter(Context context) {
        return getInstance(context);
    }

    public void initializeAdapter(Object config, Context context) {
        Log.i("AppLovinSdk", "Adapter initialized: " + config);
    }

    public void loadAd(final String adUnitId, final String format, final MaxAdListener listener) {
        handler.post(() -> {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                listener.onAdLoadFailed(adUnitId, NO_NETWORK);
            } else {
                listener.onAdLoaded(new PlaceholderAd(adUnitId, format));
            }
        });
    }

    public void showAd(Activity activity, final MaxAd ad, final MaxAdListener listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onAdDisplayFailed(ad, NO_ACTIVITY);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Ad")
                .setMessage(ad.toString())
                .setNegativeButton("Close", null)
                .setOnDismissListener(dialog -> listener.onAdHidden(ad));
        if ("rewarded".equals(ad.getFormat())) {
            builder.setPositiveButton("Watched", (dialog, which) -> listener.onUserRewarded(ad));
        }
        builder.show();
    }

    public View createAdView(Context context, final MaxAd ad, final MaxAdListener listener) {
        AdView view = new AdView(context);
        TextView text = new TextView(context);
        text.setText(ad.toString());
        view.addView(text);
        view.setOnClickListener(v -> listener.onAdHidden(ad));
        return view;
    }

    private static class PlaceholderAd implements MaxAd {
        private final String adUnitId;
        private final String format;

        PlaceholderAd(String adUnitId, String format) {
            this.adUnitId = adUnitId;
            this.format = format;
        }

        @Override
        public String getFormat() {
            return format;
        }

        @Override
        public String toString() {
            return "Placeholder " + format + " ad: " + adUnitId;
        }
    }
}
