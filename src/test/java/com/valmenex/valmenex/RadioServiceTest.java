/*
 * Drives the radio service through its media notification under Robolectric. A track is started
 * directly on the service, then each check reads the posted notification or taps one of its action
 * buttons and replays the resulting start intent into the service. Playback state is read back
 * from the service status, and the playlist position from the static Config fields, which the test
 * also fills before playing so the notification has titles and entries to show.
 */
package com.valmenex.valmenex;

import static com.valmenex.valmenex.LinksTest.PLAYLIST;
import static com.valmenex.valmenex.PlayerTest.TRACK_1;
import static com.valmenex.valmenex.PlayerTest.TRACK_2;
import static com.valmenex.valmenex.PlayerTest.streams;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.valmenex.valmenex.player.MediaNotificationManager;
import com.valmenex.valmenex.player.PlaybackStatus;
import com.valmenex.valmenex.player.RadioService;
import com.valmenex.valmenex.settings.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RadioServiceTest {
    private final Host host = new Host();
    /**
     * Taken from host.radio, the same controller that press hands the notification's intents to.
     */
    private final RadioService service = host.radio.get();

    private Notification notification() {
        // Returns null once nothing is posted under the notification id, which the stop check
        // relies on.
        return shadowOf(host.app.getSystemService(NotificationManager.class)).getNotification(MediaNotificationManager.NOTIFICATION_ID);
    }

    /** A tap on a notification button: Android starts the service with the button's intent. */
    private void press(int action) throws PendingIntent.CanceledException {
        // Sending the action's PendingIntent only records a service start, so the next lines hand
        // that intent to the service and advance a second for its posted work to run.
        notification().actions[action].actionIntent.send();
        Intent intent = shadowOf(host.app).getNextStartedService();
        host.radio.withIntent(intent).startCommand(0, 0);
        host.advance(Duration.ofSeconds(1));
    }

    /**
     * Config is filled before playOrPause because the notification shown on play displays these
     * titles and offers prev and next only when the flag is set.
     */
    private void playFirstTrack(boolean prevNext) {
        streams(60_000, TRACK_1, TRACK_2);
        Config.PLAYLIST_JSON = PLAYLIST;
        Config.PLAYER_TITLE = "Hinos";
        Config.PLAYER_SUBTITLE = "Hino 1";
        Config.PLAYER_PREV_NEXT = prevNext;
        service.playOrPause(TRACK_1);
        host.advance(Duration.ofSeconds(1));
    }

    @Test
    public void theNotificationShowsTheEntryAndItsButtonsActOnTheService() throws Exception {
        playFirstTrack(true);
        assertEquals(PlaybackStatus.PLAYING, service.getStatus());
        assertEquals("Hinos", notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hino 1", notification().extras.getString(Notification.EXTRA_TEXT));
        assertEquals(4, notification().actions.length);

        press(1);
        assertEquals(PlaybackStatus.PAUSED, service.getStatus());
        press(1);
        assertEquals(PlaybackStatus.PLAYING, service.getStatus());

        press(2);
        // Next moves to the second entry and the notification text follows it. Pressing next on
        // the last entry leaves the index at 1, and previous returns it to 0.
        assertEquals(1, Config.PLAYLIST_INDEX);
        assertEquals("Hino 2", notification().extras.getString(Notification.EXTRA_TEXT));
        press(2);
        assertEquals(1, Config.PLAYLIST_INDEX);
        press(0);
        assertEquals(0, Config.PLAYLIST_INDEX);
        assertEquals(PlaybackStatus.PLAYING, service.getStatus());

        press(3);
        assertEquals(PlaybackStatus.STOPPED, service.getStatus());
        assertNull(notification());
    }

    @Test
    public void withoutPrevNextTheNotificationOffersPlayPauseAndStopOnly() {
        playFirstTrack(false);

        assertEquals(2, notification().actions.length);
        // Building its compact view (as the system does) takes only actions that exist.
        Notification.Builder.recoverBuilder(host.app, notification()).createContentView();
    }
}
