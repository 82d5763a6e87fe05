/*
 * Builds and posts the foreground media notification for RadioService. startNotify creates the
 * channel, builds pending intents that send each button's action back to the service, and calls
 * startForeground. The builder is kept in a field so updateNotify can change only the title and
 * subtitle from Config. updateNotify does nothing until startNotify has run once, and cancelNotify
 * ends the foreground state.
 */
package com.valmenex.valmenex.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.valmenex.valmenex.MainActivity;
import com.valmenex.valmenex.R;
import com.valmenex.valmenex.settings.Config;
import com.valmenex.valmenex.utilities.PendingIntentCompat;

public class MediaNotificationManager {

    private RadioService service;

    /**
     * Null until startNotify runs; updateNotify checks for null so it is a no-op before then.
     */
    NotificationCompat.Builder builder;

    private NotificationManagerCompat notificationManager;

    private Resources resources;

    public static final int NOTIFICATION_ID = 556;

    private final String PRIMARY_CHANNEL = "PRIMARY_CHANNEL_ID";
    private final String PRIMARY_CHANNEL_NAME = "PRIMARY";

    public MediaNotificationManager(final RadioService service) {

        this.service = service;

        this.resources = service.getResources();

        this.notificationManager = NotificationManagerCompat.from(service);


    }


    public void startNotify(String playbackStatus) {

        int icon = R.mipmap.ic_launcher_foreground;
        // The launcher bitmap is decoded again on each startNotify call.
        Bitmap largeIcon = BitmapFactory.decodeResource(resources,
                icon);

        Intent pauseIntent = new Intent(service, RadioService.class);
        pauseIntent.setAction(RadioService.ACTION_PAUSE);
        // Each button has its own request code (1 to 5 for service actions, 0 for the activity),
        // so their pending intents stay separate.
        PendingIntent pausePendingIntent = PendingIntentCompat.getServiceCompat(service, 1,
                pauseIntent);

        int playPauseIcon;
        // When paused, the same intent is switched to ACTION_PLAY under request code 2, so the
        // button resumes playback; in any other status the code-1 pause intent is kept.
        if (playbackStatus.equals(PlaybackStatus.PAUSED)) {
            playPauseIcon = R.drawable.ic_play_white;
            pauseIntent.setAction(RadioService.ACTION_PLAY);
            pausePendingIntent = PendingIntentCompat.getServiceCompat(service, 2,
                    pauseIntent);
        } else {
            playPauseIcon = R.drawable.ic_pause_white;
        }

        // Stop button
        Intent stopIntent = new Intent(service, RadioService.class);
        stopIntent.setAction(RadioService.ACTION_STOP);
        PendingIntent stopPendingIntent = PendingIntentCompat.getServiceCompat(service, 3,
                stopIntent);



        // Prev button
        Intent prevIntent = new Intent(service, RadioService.class);
        prevIntent.setAction(RadioService.ACTION_PREV);
        PendingIntent prevPendingIntent = PendingIntentCompat.getServiceCompat(service, 4,
                prevIntent);

        // Next button
        Intent nextIntent = new Intent(service, RadioService.class);
        nextIntent.setAction(RadioService.ACTION_NEXT);
        PendingIntent nextPendingIntent = PendingIntentCompat.getServiceCompat(service, 5,
                nextIntent);

        String artist = Config.PLAYER_TITLE;
        String content = Config.PLAYER_SUBTITLE;


        Intent notificationIntent = new Intent(service, MainActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent contentPendingIntent = PendingIntentCompat.getActivityCompat(service, 0,
                notificationIntent);

        // Removes any notification already posted under this id before the new one is built.
        notificationManager.cancel(NOTIFICATION_ID);

        // Channels exist only from Android 8 on; creating the same channel id again on later calls
        // keeps the existing channel. Low importance means the notification makes no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, PRIMARY_CHANNEL_NAME, importance);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            notificationManager.createNotificationChannel(notificationChannel);

        }

        builder = new NotificationCompat.Builder(service, PRIMARY_CHANNEL);

        builder.setAutoCancel(false);
        builder.setContentTitle(artist);
        builder.setContentText(content);


        builder.setLargeIcon(largeIcon);
        builder.setContentIntent(contentPendingIntent);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setSmallIcon(android.R.drawable.stat_sys_headset);

        // The action order is prev, play/pause, next, stop. Play/pause is index 1 with prev/next
        // enabled and index 0 without; the compact view shows prev, play/pause and next, or
        // play/pause and stop.
        if (Config.PLAYER_PREV_NEXT) {
            builder.addAction(R.drawable.exo_icon_previous, "prev", prevPendingIntent);
        }

        builder.addAction(playPauseIcon, "pause", pausePendingIntent);

        if (Config.PLAYER_PREV_NEXT) {
            builder.addAction(R.drawable.exo_icon_next, "next", nextPendingIntent);
        }
        builder.addAction(R.drawable.ic_close_white, "stop", stopPendingIntent);

        // Priority only applies below Android 8; from Android 8 on, the channel's low importance
        // takes its place.
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setWhen(System.currentTimeMillis());


        int[] compactActions = Config.PLAYER_PREV_NEXT ? new int[]{0, 1, 2} : new int[]{0, 1};
        // From Android 11 on the style is built without the media session token
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(compactActions)
                    .setCancelButtonIntent(stopPendingIntent));
        } else {
            // Before Android 11 the style is tied to the service's media session token and shows a
            // cancel button that fires the stop intent.
            builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                    .setMediaSession(service.getMediaSession().getSessionToken())
                    .setShowActionsInCompactView(compactActions)
                    .setShowCancelButton(true)
                    .setCancelButtonIntent(stopPendingIntent));
        }

        // Every startNotify call posts the notification again under the same id, so a status
        // change replaces the old notification and keeps the service in the foreground.
        service.startForeground(NOTIFICATION_ID, builder.build());
    }

    public void updateNotify() {
        if (builder != null) {
            builder.setContentTitle(Config.PLAYER_TITLE);
            builder.setContentText(Config.PLAYER_SUBTITLE);
            // Reuses the actions and icons from the last startNotify, so a play/pause change needs
            // startNotify again.
            notificationManager.notify(NOTIFICATION_ID, builder.build());
        }
    }


    public void cancelNotify() {
        // Passing true removes the notification along with the foreground state.
        service.stopForeground(true);
    }
}
