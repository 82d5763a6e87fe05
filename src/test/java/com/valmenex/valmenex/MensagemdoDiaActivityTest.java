/*
 * Covers MensagemdoDiaActivity. It loads the bundled page for the current month, and lets a switch
 * and an hour spinner set or cancel the daily alarm through SharedPrefUtil. It shares text from
 * links in the page and requests the second banner only once it scrolls into view. It hides its
 * progress view after an optional DELAY extra, and back returns to MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. The shadow AlarmManager is read directly to see what is scheduled.
 */
package com.valmenex.valmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.ads.MobileAds;
import com.valmenex.valmenex.utilities.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MensagemdoDiaActivityTest {
    /**
     * Month pages are numbered 1 to 12 and filled in with String.format.
     */
    private static final String MONTH_PAGE = "file:///android_asset/www/alimento/manha/%d.html";
    private final Host host = new Host();
    /**
     * Created with the test instance, so every check reads the shadow of the same AlarmManager the
     * activity uses.
     */
    private final ShadowAlarmManager alarms = shadowOf(host.app.getSystemService(AlarmManager.class));

    private MensagemdoDiaActivity open() {
        return host.start(MensagemdoDiaActivity.class).get();
    }

    /**
     * peekNextScheduledAlarm returns null when nothing is scheduled, so call this only after an
     * alarm has been set.
     */
    private int alarmHour() {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        return at.get(Calendar.HOUR_OF_DAY);
    }

    @Test
    public void itLoadsThisMonthsPageAndEveryMonthHasOne() throws Exception {
        // Calendar.MONTH counts from 0, so one is added to match the page names; in March, 2 + 1
        // gives 3.html.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        WebView webView = open().findViewById(R.id.webview);
        assertEquals(String.format(MONTH_PAGE, month), Host.loadedUrl(webView));

        // Each of the twelve pages must exist and hold at least one byte, because read() returns
        // -1 on an empty stream.
        for (int m = 1; m <= 12; m++) {
            try (InputStream page = host.app.getAssets().open("www/alimento/manha/" + m + ".html")) {
                assertTrue(page.read() >= 0);
            }
        }
    }

    @Test
    public void theSwitchSetsTheAlarmAtTheSavedHourAndCancelsIt() {
        new SharedPrefUtil(host.app).saveHoraSelecionada("18:00");
        SwitchCompat toggle = open().findViewById(R.id.switch_notificacao);

        // Switching on stores the enabled flag and schedules the alarm at the saved 18:00;
        // switching off leaves no alarm scheduled.
        toggle.setChecked(true);
        assertTrue(new SharedPrefUtil(host.app).isNotificationEnabled());
        assertEquals(18, alarmHour());

        toggle.setChecked(false);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void choosingAnotherHourResetsTheAlarmButRestoringTheSavedOneDoesNot() {
        new SharedPrefUtil(host.app).saveHoraSelecionada("21:00");
        Spinner hours = open().findViewById(R.id.spinner_hour_notification);
        // Gives the spinner time to restore the saved hour; the restore must neither schedule an
        // alarm nor show a toast.
        host.advance(Duration.ofMillis(100));
        assertEquals("21:00", hours.getSelectedItem());
        assertNull(alarms.peekNextScheduledAlarm());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Position 3 is expected to hold "09:00"; picking it saves that hour and schedules the
        // alarm for 9.
        hours.setSelection(3);
        host.advance(Duration.ofMillis(100));

        assertEquals("09:00", new SharedPrefUtil(host.app).getHoraNotificacao());
        assertEquals(9, alarmHour());
    }

    @Test
    public void aShareLinkInThePageSendsItsText() {
        WebView webView = open().findViewById(R.id.webview);
        String monthPage = Host.loadedUrl(webView);

        // As the expected text shows, <p>…</p> becomes asterisks around its text, <br> a newline,
        // and percent escapes are decoded.
        Host.tap(webView, "file:///android_asset/www/alimento/manha/3.html?message_to_share_instant=<p>Mar%C3%A7o</p>Renovam<br>a cada manh%C3%A3");

        Intent send = host.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("*Março*Renovam\na cada manhã", send.getStringExtra(Intent.EXTRA_TEXT));
        // The share tap clears the history and leaves the month page loaded.
        assertTrue(shadowOf(webView).wasClearHistoryCalled());
        assertEquals(monthPage, Host.loadedUrl(webView));
    }

    @Test
    public void theSecondBannerIsAskedForWhenItScrollsIntoView() {
        MobileAds.setStandInFill(true);
        MensagemdoDiaActivity screen = open();
        ViewGroup secondBanner = screen.findViewById(R.id.ad_view_container2);
        // A 3000-pixel WebView pushes the second banner below the screen, so it stays empty after
        // a second.
        screen.findViewById(R.id.webview).setMinimumHeight(3000);
        host.advance(Duration.ofSeconds(1));
        assertEquals(0, secondBanner.getChildCount());

        NestedScrollView scroll = screen.findViewById(R.id.nested_scroll_view);
        // Scrolling to 5000 brings the second banner into view, after which one banner view is
        // added to its container.
        scroll.scrollTo(0, 5000);
        host.advance(Duration.ofSeconds(1));

        assertEquals(1, secondBanner.getChildCount());
    }

    @Test
    public void withADelayTheSpinnerHidesAfterIt() {
        // DELAY is a long in milliseconds; 600 ms after a 500 ms delay, the progress view must be
        // gone.
        MensagemdoDiaActivity screen = host.start(MensagemdoDiaActivity.class,
                new Intent(host.app, MensagemdoDiaActivity.class).putExtra("DELAY", 500L)).get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progress).getVisibility());

        host.advance(Duration.ofMillis(600));

        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void backGoesToTheHomeScreen() {
        MensagemdoDiaActivity screen = open();

        screen.onBackPressed();

        Intent home = host.nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Masks the flags to check that FLAG_ACTIVITY_CLEAR_TOP is set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
