/*
 * Owns one MediaPlayer at a time for the current stream URL and tracks its state in a status
 * string. play creates a player and sets LOADING, onPrepared starts it as PLAYING, pause and
 * resume toggle between PLAYING and PAUSED, and completion, stop or an error end in STOPPED or
 * ERROR. Every status change except completion updates or cancels the media notification. Screens
 * call in through LocalBinder, and the notification's buttons arrive as start intents. Prev and
 * next step through the playlist held in Config's static fields, which selectPlaylistEntry
 * rewrites.
 */
package com.valmenex.valmenex.player;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import com.valmenex.valmenex.settings.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Plays one stream URL at a time in the background with a MediaPlayer, keeps the PlaybackStatus
 * of it and shows the media notification, whose actions come back here as start intents.
 */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * These are the action names the notification's buttons send; onStartCommand maps each one to
     * a single playback step.
     */
    public static final String ACTION_PLAY = "com.valmenex.valmenex.player.ACTION_PLAY";
    public static final String ACTION_PAUSE = "com.valmenex.valmenex.player.ACTION_PAUSE";
    public static final String ACTION_STOP = "com.valmenex.valmenex.player.ACTION_STOP";
    public static final String ACTION_PREV = "com.valmenex.valmenex.player.ACTION_PREV";
    public static final String ACTION_NEXT = "com.valmenex.valmenex.player.ACTION_NEXT";

    /**
     * Hands callers this very instance, so every bound screen drives the same player and status.
     */
    private final IBinder binder = new LocalBinder();
    private MediaPlayer player;
    private MediaSessionCompat mediaSession;
    private MediaNotificationManager notificationManager;
    private String status = PlaybackStatus.IDLE;
    private String streamUrl = "";

    public class LocalBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaSession = new MediaSessionCompat(this, "RadioService");
        notificationManager = new MediaNotificationManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as having no action, and any action not listed below is ignored.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_PLAY.equals(action)) {
            resume();
        } else if (ACTION_PAUSE.equals(action)) {
            pause();
        } else if (ACTION_STOP.equals(action)) {
            stop();
        } else if (ACTION_PREV.equals(action)) {
            skip(-1);
        } else if (ACTION_NEXT.equals(action)) {
            skip(1);
        }
        // After killing the service, the system does not recreate it on its own.
        return START_NOT_STICKY;
    }

    /**
     * Plays a new URL (or the current one again once it stopped or failed), and otherwise toggles
     * between playing and paused.
     */
    public void playOrPause(String url) {
        // Example: the same URL pauses while PLAYING, resumes while PAUSED and does nothing while
        // LOADING. A different URL always restarts. url must not be null.
        if (!url.equals(streamUrl) || status.equals(PlaybackStatus.IDLE)
                || status.equals(PlaybackStatus.STOPPED) || status.equals(PlaybackStatus.ERROR)) {
            play(url);
        } else if (status.equals(PlaybackStatus.PLAYING)) {
            pause();
        } else if (status.equals(PlaybackStatus.PAUSED)) {
            resume();
        }
    }

    private void play(String url) {
        // Releasing the old player first keeps at most one MediaPlayer alive, so a new URL
        // replaces the old stream.
        releasePlayer();
        streamUrl = url;
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA).build());
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(url);
            // Preparation runs in the background and onPrepared starts playback later, so status
            // stays LOADING until then.
            player.prepareAsync();
            status = PlaybackStatus.LOADING;
            notificationManager.startNotify(status);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            fail();
        }
    }

    private void pause() {
        // Only PLAYING can pause, and only PAUSED can resume, so a notification action that
        // arrives in any other state changes nothing.
        if (status.equals(PlaybackStatus.PLAYING)) {
            player.pause();
            status = PlaybackStatus.PAUSED;
            notificationManager.startNotify(status);
        }
    }

    private void resume() {
        if (status.equals(PlaybackStatus.PAUSED)) {
            player.start();
            status = PlaybackStatus.PLAYING;
            notificationManager.startNotify(status);
        }
    }

    public void stop() {
        // Unlike completion, stop drops the player, so position and duration read 0 afterwards
        // even though the status is STOPPED.
        releasePlayer();
        status = PlaybackStatus.STOPPED;
        notificationManager.cancelNotify();
    }

    /**
     * Steps through Config.PLAYLIST_JSON the way the player's prev/next buttons do; it does not
     * move past the first or the last entry.
     */
    private void skip(int step) {
        // Example: at index 0, PREV asks for -1, which is rejected, so nothing restarts. A valid
        // step plays the newly locked URL.
        if (selectPlaylistEntry(Config.PLAYLIST_INDEX + step)) {
            play(Config.PLAYLIST_URL_LOCKED);
        }
    }

    /**
     * Makes the entry at index of Config.PLAYLIST_JSON the current one (index, URL, title and
     * subtitle); false, with nothing changed, when there is no such entry.
     */
    public static boolean selectPlaylistEntry(int index) {
        try {
            // Expects an array whose first object holds a playlist array of objects with url,
            // title and subtitle. Any other shape throws JSONException and yields false.
            JSONArray playlist = new JSONArray(Config.PLAYLIST_JSON).getJSONObject(0).getJSONArray("playlist");
            if (index < 0 || index >= playlist.length()) {
                return false;
            }
            JSONObject entry = playlist.getJSONObject(index);
            Config.PLAYLIST_URL_LOCKED = entry.getString("url");
            Config.PLAYER_TITLE = entry.getString("title");
            Config.PLAYER_SUBTITLE = entry.getString("subtitle");
            Config.PLAYLIST_INDEX = index;
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void fail() {
        releasePlayer();
        status = PlaybackStatus.ERROR;
        notificationManager.cancelNotify();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** True while the player holds a prepared stream, whose position and duration can be read. */
    private boolean isPrepared() {
        // STOPPED counts because completion keeps the player, so the end position can still be
        // read. LOADING and ERROR do not count.
        return player != null && (status.equals(PlaybackStatus.PLAYING)
                || status.equals(PlaybackStatus.PAUSED) || status.equals(PlaybackStatus.STOPPED));
    }

    public long getCurrentPosition() {
        return isPrepared() ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isPrepared() ? player.getDuration() : 0;
    }

    public void seekTo(int milliseconds) {
        if (isPrepared()) {
            player.seekTo(milliseconds);
        }
    }

    public String getStatus() {
        return status;
    }

    public MediaSessionCompat getMediaSession() {
        return mediaSession;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        status = PlaybackStatus.PLAYING;
        notificationManager.startNotify(status);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The player is kept rather than released; a later playOrPause with the same URL goes
        // through play and starts afresh.
        status = PlaybackStatus.STOPPED;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        fail();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        mediaSession.release();
        super.onDestroy();
    }
}
