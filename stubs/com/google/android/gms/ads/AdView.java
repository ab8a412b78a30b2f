// Stand-in for Google Mobile Ads' AdView (play-services-ads, an ad service not served in a form this
// app can use): the banner's view, to which no ad is ever served; its listener hears "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private final NoAdServed ads = new NoAdServed();

    public AdView(Context context) {
        super(context);
    }

    /** No ad is served, so the size and the ad unit go unused. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        ads.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        ads.loadAd();
    }
}
