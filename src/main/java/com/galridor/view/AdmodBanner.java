/*
 * Wraps a Google Mobile Ads banner in a frame that starts hidden. show(true) builds a new AdView,
 * requests an ad, and lets the load callbacks decide whether the frame is visible. show(false)
 * only hides the frame.
 */
package com.galridor.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galridor.compass.R;

public class AdmodBanner extends FrameLayout {
    public AdmodBanner(Context context) {
        super(context);
        initView();
    }

    public AdmodBanner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdmodBanner(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.admod_banner, this);
        // Hidden from construction, so no empty space shows before an ad has loaded.
        setVisibility(GONE);
    }

    public void show(boolean visible) {
        if (visible) {
            // A new AdView is created on every show(true) call, and earlier ones are not removed,
            // so repeated calls stack several ad views in this frame.
            AdView adView = new AdView(getContext());
            adView.setAdSize(AdSize.FULL_BANNER);
            // The ad unit id is read from a string resource, so changing it needs no code change.
            adView.setAdUnitId(getContext().getString(R.string.admob_banner_id));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // A failed load hides the whole frame, including the inflated layout.
                    setVisibility(GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The frame becomes visible only once an ad has actually loaded.
                    setVisibility(VISIBLE);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            addView(adView);

        } else {
            // Hides the frame but keeps any AdView already added.
            setVisibility(GONE);
        }
    }
}
