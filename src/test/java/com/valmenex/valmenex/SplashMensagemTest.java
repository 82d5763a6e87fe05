/*
 * Follows the daily notification into the message splash and checks where it leads. With an
 * interstitial, closing it leads to the message of the day; with no ad, the route goes through the
 * AppLovin splash to the home screen. The splash is started from the very intent saved in the
 * posted notification's contentIntent, so the route matches a real tap.
 */
package com.valmenex.valmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.valmenex.valmenex.utilities.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashMensagemTest {
    private final Host host = new Host();

    /** The daily notification is tapped: its intent opens the message splash. */
    private SplashMensagem tapTheDailyNotification() {
        // Posts the notification through NotificationHelper, then takes the first posted one.
        new NotificationHelper(host.app).createNotification("Morning Devotional", "Read", SplashMensagem.class, R.drawable.android);
        Notification notification = shadowOf(host.app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        return host.start(SplashMensagem.class, shadowOf(notification.contentIntent).getSavedIntent()).get();
    }

    @Test
    public void aClosedInterstitialLeadsToTheMessageOfTheDay() {
        // With fill turned on an interstitial is shown, so nothing starts until closeShownAd
        // closes it.
        MobileAds.setStandInFill(true);
        SplashMensagem splash = tapTheDailyNotification();
        host.advance(Duration.ofSeconds(1));
        assertNull(host.nextStarted());

        InterstitialAd.closeShownAd();

        assertEquals(MensagemdoDiaActivity.class.getName(), host.nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutAnAdItGoesThroughTheAppLovinSplashToHome() {
        SplashMensagem splash = tapTheDailyNotification();
        // Without fill, one second is enough for the splash to move on, and the AppLovin splash
        // likewise needs one second before opening home.
        host.advance(Duration.ofSeconds(1));
        Intent next = host.nextStarted();
        assertEquals(SplashMensagemAppLovin.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        SplashMensagemAppLovin appLovinSplash = host.start(SplashMensagemAppLovin.class, next).get();
        host.advance(Duration.ofSeconds(1));

        assertEquals(MainActivity.class.getName(), host.nextStarted().getComponent().getClassName());
        assertTrue(appLovinSplash.isFinishing());
    }
}
