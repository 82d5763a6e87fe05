/*
 * Receives the daily alarm and system time events. For boot, time, time zone and date changes it
 * only schedules the alarm again from the saved hour. For any other intent it posts a notification
 * and reschedules, but only while notifications are enabled in SharedPrefUtil. Title, body and
 * image are picked at random from three parallel arrays.
 */
package com.valmenex.valmenex.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valmenex.valmenex.R;
import com.valmenex.valmenex.SplashMensagem;

import java.util.Random;

public class NotificationBroadcast extends BroadcastReceiver {

    private final String[] titulos = new String[] {
        "Morning Devotional", "Morning Devotional", "Morning Devotional"
    };

    private final String[] corpo = new String[] {
        "Read, meditate and share!","Read, meditate and share!","Read, meditate and share!"
    };

    private final int[] imagens = new int[] {
        R.drawable.android, R.drawable.android, R.drawable.android
    };

    /**
     * Each index is drawn on its own when the receiver object is created, in the range 0 to length
     * minus one.
     */
    private final int numeroTitulo = new Random().nextInt(titulos.length);
    private final int numeroCorpo = new Random().nextInt(corpo.length);
    private final int numeroImagem = new Random().nextInt(imagens.length);

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPrefUtil pref = new SharedPrefUtil(context);
        boolean podeExecutarNotificacao = pref.isNotificationEnabled();

        //Eventos do sistema apenas reagendam o alarme
        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                || Intent.ACTION_TIME_CHANGED.equals(intent.getAction())
                || Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())
                || Intent.ACTION_DATE_CHANGED.equals(intent.getAction())){

            // Alarms do not survive a reboot, so the boot event sets it again from the saved time.
            setupAlarm(context, pref);

        } else {

            //Cria a notificação
            if(podeExecutarNotificacao){
                makeNotification(context);
                setupAlarm(context, pref);
            }

        }
    }

    private void makeNotification(Context context){
        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.createNotification(
                titulos[numeroTitulo],
                corpo[numeroCorpo],
                SplashMensagem.class,
                imagens[numeroImagem]
        );
    }

    private void setupAlarm(Context context, SharedPrefUtil pref) {
        MyAlarmManager manager = new MyAlarmManager(context);
        // The old alarm is cancelled before the new one is set, both through the same
        // PendingIntent; the saved time must be "HH:mm" or parsing throws.
        manager.cancelCurrentAlarm();

        String horarioSelecionado = pref.getHoraNotificacao();
        String[] horaStr = horarioSelecionado.split(":");
        manager.setAlarmNotificationDaily(Integer.parseInt(horaStr[0]),Integer.parseInt(horaStr[1]));
    }
}
