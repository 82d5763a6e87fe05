/*
 * Stand-in for the AppLovin MAX SDK (see AppLovinSdk): a full-screen ad that answers each load with
 * "no fill", or with a loaded ad while a test fills; a shown ad reports that it was displayed, and
 * stays up until the person in front closes it, which a test or the start command does with
 * closeShownAd().
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {
    private static MaxInterstitialAd shown;
    private final String adUnitId;
    private final MaxAd ad;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        // The activity is not kept, although the SDK shows the ad over it.
        this.adUnitId = adUnitId;
        this.ad = new MaxAd() {
        };
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean fill = AppLovinSdk.standInFills();
        AppLovinSdk.later(() -> {
            if (listener == null) {
                return;
            }
            if (fill) {
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(adUnitId, MaxAdView.noFill());
            }
        });
    }

    public void showAd() {
        shown = this;
        AppLovinSdk.later(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
            }
        });
    }

    /** The person in front closes the ad on screen, if there is one. */
    public static void closeShownAd() {
        MaxInterstitialAd ad = shown;
        shown = null;
        if (ad != null && ad.listener != null) {
            ad.listener.onAdHidden(ad.ad);
        }
    }
}
