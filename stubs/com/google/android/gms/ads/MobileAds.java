/*
 * Stand-in for the Google Mobile Ads SDK's MobileAds entry point. Ad services are
 * not rebuilt in this project, so initialising only remembers that it was called;
 * no network work is done and no ad will ever load.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static boolean initialized;

    public static void initialize(Context context, String appId) {
        initialized = true;
    }
}
