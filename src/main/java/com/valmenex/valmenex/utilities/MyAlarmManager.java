/*
 * Schedules and cancels one daily repeating alarm that broadcasts to NotificationBroadcast at a
 * chosen hour and minute. Scheduling and cancelling build the same PendingIntent, with the same
 * receiver class and REQUEST_CODE. That match is what lets cancelCurrentAlarm remove the alarm set
 * earlier and lets a new schedule replace it.
 */
package com.valmenex.valmenex.utilities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

public class MyAlarmManager {
    private Context context;
    private final int REQUEST_CODE = 123;

    public MyAlarmManager(Context context) {
        this.context = context;
    }

    public static MyAlarmManager newInstance(final Context context){
        return new MyAlarmManager(context);
    }

    /**
     * Define quando o alarme inicial padrão será ativado
     */
    public void setDefaultAlarmNotification(){
        SharedPrefUtil pref = new SharedPrefUtil(context);
        String horarioSelecionado = pref.getHoraNotificacao();

        // The saved time is expected as "HH:mm"; a value without a colon or with non-numeric parts
        // throws from the index or parseInt.
        String[] horaStr = horarioSelecionado.split(":");
        setAlarmNotificationDaily(Integer.parseInt(horaStr[0]),Integer.parseInt(horaStr[1]));
    }

    /**
     * Define a hora e minuto que o alarme será ativado diráriamente
     * @param hora hora escolhida pelo usuário
     * @param minute minuto escolhido pelo usuário
     */
    public void setAlarmNotificationDaily(int hora, int minute){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hora);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        // If today's time has already passed, the alarm starts tomorrow; for example, 07:00 set at
        // 09:30 first fires at 07:00 the next day, then every INTERVAL_DAY.
        if (calendar.getTime().compareTo(new Date()) < 0)
            calendar.add(Calendar.DAY_OF_MONTH, 1);

        Intent notificationIntent = new Intent(context, NotificationBroadcast.class);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, notificationIntent, flag);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            // RTC_WAKEUP counts wall-clock time and wakes the device when it fires.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }

    /**
     * Cancela o alarme definindo o intent do android para cancelar
     */
    public void cancelCurrentAlarm(){
        // Any failure here, such as a null AlarmManager, is printed and ignored.
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent notificationIntent = new Intent(context, NotificationBroadcast.class);
            int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, notificationIntent, flag);
            alarmManager.cancel(pendingIntent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
