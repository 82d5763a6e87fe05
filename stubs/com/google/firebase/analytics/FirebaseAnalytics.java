/*
 * Stand-in for Firebase Analytics, whose project values and server are not to be had here.
 * getInstance keeps the application Context, as the SDK does, so it needs an attached activity;
 * logEvent logs each event with the app's package.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    private Context context;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", context.getPackageName() + " event " + name + " " + params);
    }
}
