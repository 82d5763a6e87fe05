/*
 * Exercises a running MainActivity across several features. It shows a page passed by
 * ViewerCustomAdActivity and hands off to PlayerActivity while a playlist is on. It binds
 * REVIEW_SERVICE from the second start, schedules a daily alarm at the hour saved through
 * SharedPrefUtil, and walks back through history to an exit dialog. It also keeps the consent
 * choice and opens the privacy policy. Some tests drain or skip the notification permission intent
 * that MainActivity starts first.
 */
package com.valmenex.valmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.valmenex.valmenex.activity.ViewerCustomAdActivity;
import com.valmenex.valmenex.settings.Config;
import com.valmenex.valmenex.utilities.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String REVIEW_SERVICE = "com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE";
    private final Host host = new Host();

    @Test
    public void aPageGivenByTheViewerIsShownAndBackClosesIt() {
        String page = "file:///android_asset/www/oracoes_ANUNCIO_RODAPE.html";
        // The URL extra replaces the default start page.
        MainActivity main = host.start(MainActivity.class,
                new Intent(host.app, MainActivity.class).putExtra(ViewerCustomAdActivity.URL, page)).get();
        assertEquals(page, Host.loadedUrl(main.findViewById(R.id.webview)));

        // With a page from the viewer, one back press finishes the activity without showing the
        // exit dialog.
        main.onBackPressed();

        assertTrue(main.isFinishing());
    }

    @Test
    public void withAPlaylistOnItShowsThePlayerInstead() {
        // Set before the start, so MainActivity already sees the playlist as on when it is
        // created.
        Config.PLAYLIST_IS_ON = true;

        MainActivity main = host.start(MainActivity.class).get();

        Intent started;
        // Intents with no component, such as the permission request, are skipped until the first
        // explicit one.
        while ((started = host.nextStarted()).getComponent() == null) {
            // the notification permission request
        }
        assertEquals(PlayerActivity.class.getName(), LinksTest.target(started));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theReviewIsAskedForFromTheSecondRunOn() {
        // The first start must not bind REVIEW_SERVICE; a second start in the same test must.
        host.start(MainActivity.class);
        assertFalse(host.startedServiceActions().contains(REVIEW_SERVICE));

        host.start(MainActivity.class);
        assertTrue(host.startedServiceActions().contains(REVIEW_SERVICE));
    }

    @Test
    public void theDailyAlarmIsSetAtTheSavedHour() {
        // The hour is saved as "HH:mm" text; the alarm must fire at 21:30 and repeat every
        // INTERVAL_DAY.
        new SharedPrefUtil(host.app).saveHoraSelecionada("21:30");

        host.start(MainActivity.class);

        ShadowAlarmManager alarms = shadowOf(host.app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
    }

    @Test
    public void backWalksThePageHistoryThenAsksBeforeLeaving() {
        MainActivity main = host.start(MainActivity.class).get();
        WebView webView = main.findViewById(R.id.webview);
        // Loading an internal page in place gives the WebView one history entry to go back to.
        Host.tap(webView, "file:///android_asset/www/internet.html");
        assertTrue(webView.canGoBack());

        main.onBackPressed();
        assertFalse(webView.canGoBack());
        // The first back press only goes back in history, and no dialog appears.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // With no history left, back shows the exit AlertDialog; idle() lets it appear.
        main.onBackPressed();
        host.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button dismisses the dialog and keeps MainActivity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.idle();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void choicesShowsTheConsentFormAndTheChoiceIsKept() {
        MainActivity main = host.start(MainActivity.class).get();

        main.choices(null);
        host.idle();
        // Item 1 of the consent list is the non-personalized choice, which must be stored in
        // ConsentInformation.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(host.app).getConsentStatus());
    }

    @Test
    public void politicaOpensThePrivacyPolicyOutside() {
        MainActivity main = host.start(MainActivity.class).get();
        // Discards the permission request so that the next started intent is the policy link.
        host.nextStarted();

        main.politica(null);

        Intent intent = host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The policy URL comes from the Privacy_Policy string resource and opens with ACTION_VIEW.
        assertEquals(Uri.parse(main.getString(R.string.Privacy_Policy)), intent.getData());
    }
}
