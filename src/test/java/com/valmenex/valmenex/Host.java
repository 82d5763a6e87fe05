package com.valmenex.valmenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;
import com.valmenex.valmenex.player.RadioService;
import com.valmenex.valmenex.settings.Config;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the device's part around the app under Robolectric: it creates the service and providers
 * the app binds or queries, starts the activities the app asks for, gives the screen in front
 * window focus and lets the clock run.
 */
public class Host {
    private static final Path EXTERNAL_STORAGE = Paths.get(System.getProperty("java.io.tmpdir"), "valmenex-external-storage");
    public final Application app = RuntimeEnvironment.getApplication();
    public ServiceController<RadioService> radio;

    public Host() {
        // Config fields are static and outlive a test, so every Host resets them.
        Config.PLAYLIST_IS_ON = false;
        Config.PLAYLIST_INDEX = 0;
        Config.PLAYLIST_JSON = "";
        Config.PLAYLIST_URL_LOCKED = "";
        Config.PLAYER_PREV_NEXT = false;
        Config.PLAYER_TYPE = "radio";
        MobileAds.setStandInFill(false);
        AppLovinSdk.setStandInFill(false);
        // As on a device, one external storage holds the public folders (FileProvider keeps the
        // roots it has read for the whole run).
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStoragePublicDirectory(EXTERNAL_STORAGE);
        // One service is created, and its binder answers every bind, so RadioManager connects to
        // this instance.
        radio = Robolectric.buildService(RadioService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, RadioService.class), radio.get().onBind(null));
        // Acquiring the provider makes Robolectric create it up front, as a device does at app
        // start.
        app.getContentResolver().acquireContentProviderClient("com.valmenex.valmenex.com.squareup.picasso").close();
    }

    /** Starts an activity as Android does and puts it in front with window focus. */
    public <T extends Activity> ActivityController<T> start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        // Some behaviour waits for window focus, which Robolectric does not give by itself.
        controller.windowFocusChanged(true);
        idle();
        return controller;
    }

    public <T extends Activity> ActivityController<T> start(Class<T> activityClass) {
        return start(activityClass, new Intent(app, activityClass));
    }

    /** Opens the home screen and taps a link in its page; gives the intent the app built for it. */
    public Intent tapOnHome(String link) {
        WebView webView = start(MainActivity.class).get().findViewById(R.id.webview);
        // Drains the start queue, so the intent returned below is the one built for the tapped
        // link.
        while (nextStarted() != null) {
            // the notification permission request
        }
        tap(webView, link);
        return nextStarted();
    }

    /** Runs what is due on the main thread now. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run for the given time, running what falls due. */
    public void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The next activity the app asked to start, or null. */
    public Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * A tap on a link in the page: the WebView asks its WebViewClient, and when allowed loads the
     * link, keeping the page it leaves in its history.
     */
    public static void tap(WebView webView, String url) {
        ShadowWebView shadow = shadowOf(webView);
        if (!shadow.getWebViewClient().shouldOverrideUrlLoading(webView, url)) {
            // A page opened with loadUrl is not in the shadow history, so the page being left is
            // recorded first and goBack can return to it.
            if (webView.copyBackForwardList().getSize() == 0) {
                shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
            }
            webView.loadUrl(url);
            // The link is recorded too, so canGoBack sees two entries.
            shadow.pushEntryToHistory(url);
        }
    }

    /** The actions of the services the app asked to start or bind since the last call. */
    public List<String> startedServiceActions() {
        List<String> actions = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    public static String loadedUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }
}
