package com.valvovia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.valvovia.R;

/**
 * Holds a native ad row. Every asset view is registered once here so later binding only fills the
 * content.
 */
public class UnifiedNativeAdViewHolder extends RecyclerView.ViewHolder {

    public UnifiedNativeAdView getAdView() {
        return adView;
    }

    private UnifiedNativeAdView adView;

    UnifiedNativeAdViewHolder(View view) {
        super(view);

        // The layout must contain ad_view and every asset id below. findViewById returns null for
        // any that are missing.
        adView =  view.findViewById(R.id.ad_view);

        // The MediaView will display a video asset if one is present in the ad.
        // Otherwise, the main image will be displayed.
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        // Each UnifiedNativeAdView property is set using the adView.set*View method.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        // Registering each view lets the SDK track clicks and impressions on it. A null view means
        // that asset is not registered.
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

    }
}
