// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads, an ad service not served in a
// form this app can use): a full-screen ad that never loads; its listener hears "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final NoAdServed ads = new NoAdServed();

    public InterstitialAd(Context context) {
    }

    /** No ad is served, so the ad unit goes unused. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        ads.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        ads.loadAd();
    }
}
