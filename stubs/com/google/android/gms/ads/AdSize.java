// Stand-in for Google Mobile Ads' AdSize (play-services-ads, an ad service not served in a form this
// app can use): the banner sizes the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize FULL_BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
