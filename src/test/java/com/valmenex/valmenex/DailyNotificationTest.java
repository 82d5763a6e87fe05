/*
 * Checks the daily reminder end to end under Robolectric: the settings saved through
 * SharedPrefUtil, the alarm MyAlarmManager schedules, and what the app's receiver does when that
 * alarm fires or when boot and clock broadcasts arrive. The shadow alarm and notification managers
 * record what was scheduled and posted. Each test reads back the next alarm's trigger hour or
 * minute in the local time zone.
 */
package com.valmenex.valmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.valmenex.valmenex.utilities.MyAlarmManager;
import com.valmenex.valmenex.utilities.NotificationHelper;
import com.valmenex.valmenex.utilities.SharedPrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationTest {
    private final Host host = new Host();
    private final ShadowAlarmManager alarms = shadowOf(host.app.getSystemService(AlarmManager.class));
    private final ShadowNotificationManager notifications = shadowOf(host.app.getSystemService(NotificationManager.class));
    private final SharedPrefUtil prefs = new SharedPrefUtil(host.app);

    /**
     * Converts the next alarm's trigger time to a local Calendar, so tests compare the hour or
     * minute instead of raw milliseconds.
     */
    private Calendar alarmTime() {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        return at;
    }

    /**
     * The alarm goes off: Android sends the broadcast of the alarm's PendingIntent; the alarm is
     * taken off the schedule first, so that what is scheduled afterwards was set by the receiver.
     */
    private void alarmGoesOff() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        host.app.getSystemService(AlarmManager.class).cancel(alarm.operation);
        alarm.operation.send();
        // Runs the receiver, and anything it posted, on the main looper before the test checks the
        // results.
        host.idle();
    }

    @Test
    public void theAlarmPostsTheNotificationOpeningTheMessageSplashAndReArms() throws Exception {
        // The saved 07:00 is what the receiver must re-arm, which is checked last as hour 7.
        prefs.saveHoraSelecionada("07:00");
        prefs.setNotificationEnabled(true);
        MyAlarmManager.newInstance(host.app).setDefaultAlarmNotification();

        alarmGoesOff();

        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("canal_padrao_mensagem", notification.getChannelId());
        assertEquals("Morning Devotional", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read, meditate and share!", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(NotificationManager.IMPORTANCE_HIGH, host.app.getSystemService(NotificationManager.class)
                .getNotificationChannel("canal_padrao_mensagem").getImportance());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashMensagem.class.getName(), tap.getComponent().getClassName());
        // The tap opens SplashMensagem with a DELAY extra of 500; a read of 0 would mean the extra
        // was missing.
        assertEquals(500L, tap.getLongExtra(NotificationHelper.DELAY, 0));
        assertEquals(7, alarmTime().get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void withNotificationsOffTheAlarmPostsNothingAndIsNotReArmed() throws Exception {
        prefs.setNotificationEnabled(false);
        MyAlarmManager.newInstance(host.app).setDefaultAlarmNotification();

        alarmGoesOff();

        // With notifications disabled, the fired alarm neither posts a notification nor schedules
        // the next alarm, so nothing is left scheduled.
        assertEquals(0, notifications.size());
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void bootAndClockChangesReArmTheAlarmEvenWithNotificationsOff() {
        prefs.saveHoraSelecionada("12:00");
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_TIME_CHANGED,
                Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_DATE_CHANGED}) {
            // Cancelling first ensures that the alarm found afterwards was set by the receiver for
            // this action. The action string labels a failing assertion.
            MyAlarmManager.newInstance(host.app).cancelCurrentAlarm();

            host.app.sendBroadcast(new Intent(action).setPackage(host.app.getPackageName()));
            host.idle();

            assertEquals(action, 12, alarmTime().get(Calendar.HOUR_OF_DAY));
            assertEquals(0, notifications.size());
        }
    }

    @Test
    public void aTimeAlreadyPassedTodayIsSetForTomorrow() {
        // A time one minute ago has already passed today, so the alarm must fall after now, within
        // one day and at the same minute.
        Calendar now = Calendar.getInstance();
        Calendar minuteAgo = (Calendar) now.clone();
        minuteAgo.add(Calendar.MINUTE, -1);

        MyAlarmManager.newInstance(host.app).setAlarmNotificationDaily(
                minuteAgo.get(Calendar.HOUR_OF_DAY), minuteAgo.get(Calendar.MINUTE));

        long at = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        assertTrue(at > now.getTimeInMillis());
        assertTrue(at <= now.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
        assertEquals(minuteAgo.get(Calendar.MINUTE), alarmTime().get(Calendar.MINUTE));
    }

    @Test
    public void theDefaultAlarmUsesTheFirstListedHourUntilOneIsSaved() {
        MyAlarmManager.newInstance(host.app).setDefaultAlarmNotification();
        // With no hour saved the default is 6. Saving 21:00 and setting the alarm again must
        // replace it rather than add a second one.
        assertEquals(6, alarmTime().get(Calendar.HOUR_OF_DAY));

        prefs.saveHoraSelecionada("21:00");
        MyAlarmManager.newInstance(host.app).setDefaultAlarmNotification();
        assertEquals(21, alarmTime().get(Calendar.HOUR_OF_DAY));
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
