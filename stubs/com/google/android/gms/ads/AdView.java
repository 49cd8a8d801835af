/*
 * Stand-in for Google Mobile Ads' AdView: the frame a banner ad is shown in.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * This is a FrameLayout here that only holds the views put into it. The Google Mobile Ads AdView
 * is a ViewGroup that loads and shows its own ad.
 */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }
}
