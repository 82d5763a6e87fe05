/*
 * Initializes the Google Mobile Ads SDK once per process with a default request configuration,
 * before any activity loads banners.
 */
package com.valmenex.valmenex;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        MobileAds.initialize(this);
    }

}
