/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here and has no ad server to
 * reach. Every load answers "no fill" later on the main thread; only a test's own call to
 * setStandInFill(true) makes the loads of this stand-in fill instead.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static boolean fill = false;

    public static void setStandInFill(boolean fill) {
        MobileAds.fill = fill;
    }

    public static boolean standInFills() {
        return fill;
    }

    /**
     * Runs a callback on the main thread after the time an ad server takes to answer, so after the
     * caller has set its listeners and its screen is in front.
     */
    public static void later(Runnable callback) {
        // A fixed 500 ms stands in for the SDK's network round trip.
        new Handler(Looper.getMainLooper()).postDelayed(callback, 500);
    }

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        later(() -> listener.onInitializationComplete(new InitializationStatus() {}));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }

    public static void setAppMuted(boolean muted) {
    }

    public static void setAppVolume(float volume) {
    }
}
