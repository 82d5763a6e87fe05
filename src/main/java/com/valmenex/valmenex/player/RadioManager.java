package com.valmenex.valmenex.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valmenex.valmenex.settings.Config;

/**
 * The one link between the screens and RadioService: it binds the service through the
 * application, so a page can play without the player screen, and passes commands on to it.
 */
public class RadioManager {

    private static RadioManager instance;
    /**
     * The service is static, so getService works without an instance; it is null until the
     * connection comes up and after it drops.
     */
    private static RadioService service;

    private Context context;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof RadioService.LocalBinder) {
                service = ((RadioService.LocalBinder) binder).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    private RadioManager() {
    }

    public static RadioManager with(Context context) {
        if (instance == null) {
            instance = new RadioManager();
        }
        // The application context keeps the binding alive after the calling screen is destroyed.
        instance.context = context.getApplicationContext();
        // Each call binds again with the same connection.
        instance.bind();
        return instance;
    }

    public static RadioService getService() {
        return service;
    }

    public void bind() {
        context.bindService(new Intent(context, RadioService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void playOrPause(String streamUrl) {
        if (service != null) {
            service.playOrPause(streamUrl);
        }
    }

    /**
     * Puts the position as a percentage of the duration into Config.PLAYLIST_PROGRESS; 0 while the
     * duration is unknown.
     */
    public long getProgress() {
        long duration = getDuration();
        // The position is multiplied before dividing, so integer division does not give 0, e.g.
        // 30000 ms of 120000 ms gives 3000000 / 120000 = 25.
        Config.PLAYLIST_PROGRESS = duration > 0 ? getCurrentPosition() * 100 / duration : 0;
        return Config.PLAYLIST_PROGRESS;
    }

    public long getCurrentPosition() {
        return service == null ? 0 : service.getCurrentPosition();
    }

    public long getDuration() {
        return service == null ? 0 : service.getDuration();
    }

    /** Seeks to the given percentage of the duration. */
    public void setProgress(int percent) {
        if (service != null) {
            // The duration is a long, so the product cannot overflow before the cast, e.g. 200000
            // ms at 50 gives 100000.
            service.seekTo((int) (service.getDuration() * percent / 100));
        }
    }
}
