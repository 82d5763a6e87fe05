/*
 * Creates PendingIntents that start a service or an activity, choosing flags by the running
 * Android version. From API S onward each method adds FLAG_IMMUTABLE, since that version demands
 * an explicit mutability flag; earlier versions get zero or the caller's flags. No state is kept.
 */
package com.valmenex.valmenex.utilities

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

class PendingIntentCompat {

    companion object{
        @JvmStatic
        fun getServiceCompat(context: Context, requestCode: Int, intent: Intent): PendingIntent? {

            // From API S, immutable: whoever holds the PendingIntent cannot fill in or alter the
            // wrapped intent.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                return PendingIntent.getService(
                    context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }else{
                // Before API S no flags are set, so the PendingIntent stays mutable by default.
                return PendingIntent.getService(
                    context,
                    requestCode,
                    intent,
                    0
                )
            }
        }
        @JvmStatic
        fun getActivityCompat(context: Context, requestCode: Int, intent: Intent): PendingIntent? {

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                return PendingIntent.getActivity(
                    context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            }else{
                return PendingIntent.getActivity(
                    context,
                    requestCode,
                    intent,
                    0
                )
            }
        }
        @JvmStatic
        fun getActivityCompat(context: Context, requestCode: Int, intent: Intent, flag: Int): PendingIntent? {

            // Caller flags are kept and FLAG_IMMUTABLE is OR-ed in; FLAG_UPDATE_CURRENT becomes
            // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                return PendingIntent.getActivity(
                    context,
                    requestCode,
                    intent,
                    flag or PendingIntent.FLAG_IMMUTABLE
                )
            }else{
                // Older versions receive the caller's flags exactly as given.
                return PendingIntent.getActivity(
                    context,
                    requestCode,
                    intent,
                    flag
                )
            }
        }

    }

}
