// Part of the stand-in for Google Mobile Ads (play-services-ads, an ad service not served in a form
// this app can use): this stand-in has no ads, so every load ends in "no fill".
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class NoAdServed {
    private AdListener listener;

    void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread, as the ad service does, so a listener set after loadAd hears it too.
     */
    void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
