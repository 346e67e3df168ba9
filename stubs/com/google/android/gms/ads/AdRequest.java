/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest. It is an empty token that the
 * app builds and hands to AdView or InterstitialAd; since no ad ever loads here,
 * it carries no data.
 */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
