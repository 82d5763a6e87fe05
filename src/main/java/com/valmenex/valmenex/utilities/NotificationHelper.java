/*
 * Builds and posts a notification that opens the given activity class with a DELAY extra of 500L,
 * using the title, text and image resource passed in. On Android O and later it creates the
 * notification channel before posting, since the builder's channel id must name an existing
 * channel for the notification to show.
 */
package com.valmenex.valmenex.utilities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.valmenex.valmenex.R;

public class NotificationHelper {

    private Context mContext;
    public static final String DELAY = "DELAY";

    //Id do canal de notificação
    private static final String NOTIFICATION_CHANNEL_ID = "canal_padrao_mensagem";

    public NotificationHelper(Context context) {
        this.mContext = context;
    }

    public void createNotification(String title, String text, Class intentClass, int imagens){

        Intent intent = new Intent(mContext, intentClass);
        intent.putExtra(DELAY, 500L);
        // Lets the activity start from a non-activity context such as the broadcast receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
        // PendingIntent, replacing its extras each time.
        PendingIntent pendingIntent = PendingIntentCompat.getActivityCompat(
                mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        Bitmap imagem = BitmapFactory.decodeResource(mContext.getResources(), imagens);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(text);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID);
        mBuilder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setLargeIcon(imagem)
                .setStyle(bigTextStyle)
                .setAutoCancel(true)
                .setContentText(text)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Versões oreo + exigem canal de notificação
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Creating a channel whose id already exists does not change its importance, lights or
            // vibration, so later edits to these settings may not reach devices that already have
            // it.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(channel);
        }

        // Id 0 is used for every call, so each new notification replaces the one already shown.
        notificationManager.notify(0, mBuilder.build());
    }

}
