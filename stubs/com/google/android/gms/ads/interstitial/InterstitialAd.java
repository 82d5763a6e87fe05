/*
 * Stand-in for the Google Mobile Ads SDK (see MobileAds): a full-screen ad. A load answers "no
 * fill" unless a test fills; a shown ad reports that it showed, and stays up until the person in
 * front closes it, which a test or the start command does with closeShownAd().
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private static InterstitialAd shown;
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        boolean fill = MobileAds.standInFills();
        MobileAds.later(() -> {
            if (fill) {
                loadCallback.onAdLoaded(new InterstitialAd());
            } else {
                loadCallback.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        shown = this;
        // Starts no full-screen activity, unlike the SDK; only the callbacks run.
        MobileAds.later(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
        });
    }

    /** The person in front closes the ad on screen, if there is one. */
    public static void closeShownAd() {
        InterstitialAd ad = shown;
        shown = null;
        if (ad != null && ad.callback != null) {
            ad.callback.onAdDismissedFullScreenContent();
        }
    }
}
