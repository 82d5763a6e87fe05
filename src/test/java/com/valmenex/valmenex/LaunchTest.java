/*
 * Drives the launch chain SplashActivity, then SplashActivityAppLovin, then MainActivity under
 * Robolectric, reading each next screen from the intents Host reports as started. With no ad fill,
 * each splash hands on after a second and finishes. With a fill switched on, a splash waits until
 * its interstitial is closed. The consent dialog shows only while the consent status is unknown,
 * and with no active network the first splash goes straight home.
 */
package com.valmenex.valmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * JUnit 4 creates a new test instance per test method, so each test gets its own Host.
     */
    private final Host host = new Host();

    @Test
    public void launcherReachesHomeWithStartPageWhenNoAdFills() {
        // The package's launcher intent must point at SplashActivity; the rest of the chain starts
        // from that intent.
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = host.start(SplashActivity.class, launch).get();
        // With no fill, one second is enough for the first splash to start the AppLovin splash.
        host.advance(Duration.ofSeconds(1));
        Intent next = host.nextStarted();
        assertEquals(SplashActivityAppLovin.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SplashActivityAppLovin appLovinSplash = host.start(SplashActivityAppLovin.class, next).get();
        host.advance(Duration.ofSeconds(1));
        next = host.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(appLovinSplash.isFinishing());

        MainActivity main = host.start(MainActivity.class, next).get();
        WebView webView = main.findViewById(R.id.webview);
        // MainActivity started without extras shows the bundled index page.
        assertEquals("file:///android_asset/www/index.html", Host.loadedUrl(webView));
    }

    @Test
    public void withoutNetworkTheSplashGoesHomeAtOnce() {
        ConnectivityManager connectivity = host.app.getSystemService(ConnectivityManager.class);
        // A null active network makes the device offline; the splash then starts MainActivity
        // without any time being advanced.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        host.start(SplashActivity.class);

        assertEquals(MainActivity.class.getName(), host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aClosedInterstitialLeadsHome() {
        MobileAds.setStandInFill(true);
        SplashActivity splash = host.start(SplashActivity.class).get();
        host.advance(Duration.ofSeconds(1));
        // With a fill, the splash is still waiting after a second, so nothing has been started
        // yet.
        assertNull(host.nextStarted());

        // Closing the shown interstitial is what starts MainActivity and finishes the splash here.
        InterstitialAd.closeShownAd();

        assertEquals(MainActivity.class.getName(), host.nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theSplashAsksForConsentOnlyWhileItIsUnknown() {
        host.start(SplashActivity.class);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // Clears the dialog left by the first start, so the next check sees only what the second
        // start shows.
        ShadowAlertDialog.reset();
        // Once a status such as PERSONALIZED is stored, a later splash shows no consent dialog.
        ConsentInformation.getInstance(host.app).setConsentStatus(ConsentStatus.PERSONALIZED);
        host.start(SplashActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theAppLovinSplashGoesHomeWhenItsAdIsClosed() {
        // The AppLovin SDK's fill flag plays the same part here as MobileAds' flag does in
        // aClosedInterstitialLeadsHome.
        com.applovin.sdk.AppLovinSdk.setStandInFill(true);
        host.start(SplashActivityAppLovin.class);
        host.advance(Duration.ofSeconds(1));
        assertNull(host.nextStarted());

        MaxInterstitialAd.closeShownAd();

        assertEquals(MainActivity.class.getName(), host.nextStarted().getComponent().getClassName());
    }
}
