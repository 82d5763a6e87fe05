package com.valmenex.valmenex.utilities;

import android.content.Context;

import com.valmenex.valmenex.R;

public class MyAdUtil {

    /**
     * Returns the interstitial ad unit id from string resources.
     */
    public static String getInterstialId(Context context){
        return context.getString(R.string.admob_inter);
    }

}
