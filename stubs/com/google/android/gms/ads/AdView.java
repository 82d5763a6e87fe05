/*
 * Stand-in for the Google Mobile Ads SDK (see MobileAds): a banner view that inflates from layouts
 * and answers each load with "no fill", or, while a test fills, shows a plain "Anúncio" label and
 * reports the banner loaded and shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads even with no ad size or unit id set, where the SDK throws IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        boolean fill = MobileAds.standInFills();
        MobileAds.later(() -> {
            if (fill && getChildCount() == 0) {
                TextView label = new TextView(getContext());
                label.setText("Anúncio");
                label.setBackgroundColor(0xFFFFF3C4);
                addView(label);
            }
            if (adListener == null) {
                return;
            }
            if (fill) {
                adListener.onAdLoaded();
                adListener.onAdImpression();
            } else {
                adListener.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }
}
