/*
 * Asks Play whether a newer app version exists. When one is available and may be installed as an
 * immediate update, it launches Play's blocking full-screen update flow over the given activity.
 */
package com.valmenex.valmenex.utilities;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class InAppUpdateUtil {

    /**
     * The flow's result reaches the activity's onActivityResult under this request code.
     */
    private static final int REQUEST_CODE_UPDATE = 530;

    /**
     * Asks Play for an update and starts the immediate update flow when one is available; when Play
     * cannot answer, nothing happens.
     */
    public static void checkUpdate(Activity activity) {
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
        // Runs later, once Play answers. Both conditions must hold, so an update that only allows
        // the flexible type starts nothing.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, REQUEST_CODE_UPDATE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
