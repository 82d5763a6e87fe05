/*
 * Stand-in for the AppLovin MAX SDK, which is not served here and has no ad server to reach. Every
 * load answers "no fill" later on the main thread; only a test's own call to setStandInFill(true)
 * makes the loads of this stand-in fill instead.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private static boolean fill = false;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static void setStandInFill(boolean fill) {
        AppLovinSdk.fill = fill;
    }

    public static boolean standInFills() {
        return fill;
    }

    /**
     * Runs a callback on the main thread after the time an ad server takes to answer, so after the
     * caller has set its listener and its screen is in front.
     */
    public static void later(Runnable callback) {
        // A fixed 500 ms stands in for the SDK's wait on an ad server.
        new Handler(Looper.getMainLooper()).postDelayed(callback, 500);
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        later(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public void setMediationProvider(String provider) {
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }
}
