/*
 * Stand-in for the Google Mobile Ads SDK's native-ad MediaView. It is a plain,
 * empty FrameLayout that can be inflated from layout XML; no media is ever shown.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
