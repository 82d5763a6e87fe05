/*
 * Opens PlayerActivity with the intent that a playlist link in MainActivity produces, then drives
 * its buttons, seek bar and list. Each step checks RadioManager's service status and the static
 * Config fields the player and service share: index, locked URL, subtitle and progress. streams
 * registers media in ShadowMediaPlayer so a URL prepares with a set duration, while a URL given an
 * exception fails. The last test checks convertMillisecondsToMmSs and that getProgress resets
 * PLAYLIST_PROGRESS.
 */
package com.valmenex.valmenex;

import static com.valmenex.valmenex.LinksTest.PLAYLIST;
import static com.valmenex.valmenex.LinksTest.WWW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmenex.valmenex.player.PlaybackStatus;
import com.valmenex.valmenex.player.RadioManager;
import com.valmenex.valmenex.settings.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    static final String TRACK_1 = "https://media.example/1.mp3";
    static final String TRACK_2 = "https://media.example/2.mp3";
    private final Host host = new Host();

    /**
     * Each URL gets the given duration in ms and a 200 ms preparation delay, so the status stays
     * LOADING until time is advanced.
     */
    static void streams(int durationMs, String... urls) {
        for (String url : urls) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 200));
        }
    }

    /** Opens the player the way a playlist link in MainActivity does. */
    private PlayerActivity openFromLink(String link) {
        // tapOnHome supplies the intent MainActivity started for the link, and the player is
        // started with it.
        return host.start(PlayerActivity.class, host.tapOnHome(link)).get();
    }

    private static String status() {
        return RadioManager.getService().getStatus();
    }

    private static boolean shown(PlayerActivity player, int id) {
        return player.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void playPausesAndResumesTheEntryAtTheIndexWithTheButtonsFollowing() {
        streams(60_000, TRACK_1, TRACK_2);
        PlayerActivity player = openFromLink(WWW + "index.html?playlist=" + Uri.encode(PLAYLIST) + "&index=1");
        // Two list rows for PLAYLIST's two entries, and one banner view added to the container.
        assertEquals(2, ((RecyclerView) player.findViewById(R.id.rv)).getAdapter().getItemCount());
        assertEquals(1, ((ViewGroup) player.findViewById(R.id.ad_view_container)).getChildCount());

        player.findViewById(R.id.btnPlay).performClick();
        assertEquals(PlaybackStatus.LOADING, status());
        host.advance(Duration.ofSeconds(1));
        assertEquals(PlaybackStatus.PLAYING, status());
        // index=1 plays the second entry, whose URL becomes PLAYLIST_URL_LOCKED.
        assertEquals(TRACK_2, Config.PLAYLIST_URL_LOCKED);
        assertTrue(shown(player, R.id.btnPause) && !shown(player, R.id.btnPlay));

        player.findViewById(R.id.btnPause).performClick();
        host.advance(Duration.ofSeconds(1));
        assertEquals(PlaybackStatus.PAUSED, status());
        assertTrue(shown(player, R.id.btnPlay) && !shown(player, R.id.btnPause));

        player.findViewById(R.id.btnPlay).performClick();
        // Resuming after a pause reaches PLAYING without any time being advanced.
        assertEquals(PlaybackStatus.PLAYING, status());
    }

    @Test
    public void prevAndNextStayInsideThePlaylistAndAMusicTrackThatEndsAdvances() {
        streams(3_000, TRACK_1, TRACK_2);
        PlayerActivity player = openFromLink(WWW + "index.html?playlist=" + Uri.encode(PLAYLIST) + "&tipo_player=music&index=0");

        // Prev at index 0 stays at 0, and next at the last index stays at 1.
        player.findViewById(R.id.prev).performClick();
        assertEquals(0, Config.PLAYLIST_INDEX);

        player.findViewById(R.id.btnPlay).performClick();
        // A 3 s music track ends within 4 s, so the player moves to index 1 and takes that entry's
        // subtitle.
        host.advance(Duration.ofSeconds(4));
        assertEquals(1, Config.PLAYLIST_INDEX);
        assertEquals("Hino 2", Config.PLAYER_SUBTITLE);

        player.findViewById(R.id.next).performClick();
        assertEquals(1, Config.PLAYLIST_INDEX);

        // Prev from 1 goes to 0, locks TRACK_1 and starts loading it.
        player.findViewById(R.id.prev).performClick();
        assertEquals(0, Config.PLAYLIST_INDEX);
        assertEquals(TRACK_1, Config.PLAYLIST_URL_LOCKED);
        assertEquals(PlaybackStatus.LOADING, status());
    }

    @Test
    public void theSeekBarSeeksToItsShareOfTheDurationAndTheTimeIsShown() {
        streams(120_000, TRACK_1, TRACK_2);
        PlayerActivity player = openFromLink(WWW + "index.html?playlist=" + Uri.encode(PLAYLIST) + "&tipo_player=music&index=0");
        player.findViewById(R.id.btnPlay).performClick();
        host.advance(Duration.ofSeconds(1));

        // A drag to the middle, while the poller keeps moving the bar, and a release.
        SeekBar seekBar = player.findViewById(R.id.mSeekBar);
        seekBar.setProgress(50);
        // The listener is called by hand with fromUser true, as a drag would; 50 % of a 120 000 ms
        // track is 60 000 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 50, true);
        host.advance(Duration.ofMillis(300));
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        host.advance(Duration.ofMillis(200));

        // Expected result of the seek: 50 % of 02:00 is 01:00.
        assertEquals("01:00 / 02:00", ((TextView) player.findViewById(R.id.tv_duration_sound)).getText().toString());
        assertEquals(50, Config.PLAYLIST_PROGRESS);
    }

    @Test
    public void radioModeHidesTheTitleAndProgressRowsAndMusicModeShowsThem() {
        PlayerActivity radio = openFromLink(WWW + "index.html?playlist=" + Uri.encode(PLAYLIST) + "&index=0");
        // Without tipo_player the player runs in radio mode and hides both rows.
        assertTrue(!shown(radio, R.id.ll_player_title) && !shown(radio, R.id.ll_player_progressbar));

        PlayerActivity music = openFromLink(WWW + "index.html?playlist=" + Uri.encode(PLAYLIST) + "&tipo_player=music&index=0");
        assertTrue(shown(music, R.id.ll_player_title) && shown(music, R.id.ll_player_progressbar));
    }

    @Test
    public void aTapOnAnEntryOfTheListPlaysThatEntry() {
        streams(60_000, TRACK_1, TRACK_2);
        PlayerActivity player = openFromLink(WWW + "index.html?playlist=" + Uri.encode(PLAYLIST) + "&tipo_player=music&index=0");
        RecyclerView list = player.findViewById(R.id.rv);
        // Measured and laid out by hand so the RecyclerView binds its rows and
        // findViewHolderForAdapterPosition can return row 1.
        list.measure(0, 0);
        list.layout(0, 0, 360, 400);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertEquals(1, Config.PLAYLIST_INDEX);
        assertEquals(TRACK_2, Config.PLAYLIST_URL_LOCKED);
        assertEquals(PlaybackStatus.LOADING, status());
    }

    @Test
    public void theButtonsKeepFollowingTheServiceWhenTheIndexIsOutsideTheList() {
        streams(60_000, TRACK_1);
        // index=5 lies past the two-entry list; the buttons must still follow the service when
        // playback is started from outside the screen.
        PlayerActivity player = openFromLink(WWW + "index.html?playlist=" + Uri.encode(PLAYLIST) + "&index=5");
        host.advance(Duration.ofSeconds(2));

        RadioManager.with(host.app).playOrPause(TRACK_1);
        host.advance(Duration.ofSeconds(2));

        assertTrue(shown(player, R.id.btnPause) && !shown(player, R.id.btnPlay));
    }

    @Test
    public void aClosedPlayerStopsReapplyingFullScreen() {
        ActivityController<PlayerActivity> player = host.start(PlayerActivity.class,
                host.tapOnHome(WWW + "index.html?playlist=" + Uri.encode(PLAYLIST) + "&index=0"));

        player.pause().stop().destroy();
        host.advance(Duration.ofSeconds(2));

        // Once the player is destroyed and two seconds pass, a next task time of zero means
        // nothing is left queued on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aStreamThatFailsGivesErrorAndTheNoStreamToast() {
        // addException makes setting TRACK_1 as the data source throw, so play must end in ERROR
        // with the no_stream toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource(TRACK_1), new IOException("unreachable"));
        PlayerActivity player = openFromLink(WWW + "index.html?playlist=" + Uri.encode(PLAYLIST) + "&index=0");

        player.findViewById(R.id.btnPlay).performClick();
        host.advance(Duration.ofSeconds(1));

        assertEquals(PlaybackStatus.ERROR, status());
        assertEquals(player.getString(R.string.no_stream), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void durationAndProgressRules() {
        // Minutes wrap at 60: 3 725 000 ms is 62 min 5 s, shown as 02:05; zero and negative values
        // give 00:00.
        assertEquals("02:05", PlayerActivity.convertMillisecondsToMmSs(3_725_000));
        assertEquals("00:00", PlayerActivity.convertMillisecondsToMmSs(0));
        assertEquals("00:00", PlayerActivity.convertMillisecondsToMmSs(-5_000));

        RadioManager manager = RadioManager.with(host.app);
        host.idle();
        // On a freshly made manager, getProgress returns 0 and also resets PLAYLIST_PROGRESS from
        // 40 to 0.
        Config.PLAYLIST_PROGRESS = 40;
        assertEquals(0, manager.getProgress());
        assertEquals(0, Config.PLAYLIST_PROGRESS);
    }
}
