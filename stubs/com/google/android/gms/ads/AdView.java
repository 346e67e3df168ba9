/*
 * Stand-in for the Google Mobile Ads SDK's banner AdView. It is a plain FrameLayout
 * that can be inflated from layout XML; loadAd does nothing, so the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // No ad service here: nothing loads and the view stays empty.
    }
}
