/* Stand-in for the AdMob mediation adapter class, used only as the key of network extras (see MobileAds). */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
