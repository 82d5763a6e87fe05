/*
 * Stand-in for the AppLovin MAX SDK (see AppLovinSdk): a banner view that inflates from layouts and
 * answers each load with "no fill", or with a loaded and displayed banner while a test fills.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private MaxAdViewAdListener listener;

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
    }

    public void loadAd() {
        boolean fill = AppLovinSdk.standInFills();
        AppLovinSdk.later(() -> {
            if (listener == null) {
                return;
            }
            MaxAd ad = new MaxAd() {
            };
            if (fill) {
                listener.onAdLoaded(ad);
                listener.onAdDisplayed(ad);
            } else {
                // Reports an empty ad unit id, where the SDK gives the view's own id.
                listener.onAdLoadFailed("", noFill());
            }
        });
    }

    static MaxError noFill() {
        return new MaxError() {
            @Override
            public int getCode() {
                return NO_FILL;
            }

            @Override
            public String getMessage() {
                return "No Fill";
            }
        };
    }
}
