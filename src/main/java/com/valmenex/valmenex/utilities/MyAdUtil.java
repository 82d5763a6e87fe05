package com.valmenex.valmenex.utilities;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.valmenex.valmenex.R;

public class MyAdUtil {

    /**
     * Returns the interstitial ad unit id from string resources.
     */
    public static String getInterstialId(Context context){
        return context.getString(R.string.admob_inter);
    }

    /**
     * An ad request that follows the consent kept on the device: non-personalized, with the given
     * extras, unless the status is PERSONALIZED.
     */
    public static AdRequest getAdRequest(Context context, Bundle nonPersonalizedExtras){
        if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED) {
            return new AdRequest.Builder().build();
        }
        return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, nonPersonalizedExtras).build();
    }

}
