/* Stand-in for the AppLovin MAX SDK (see AppLovinSdk). */
package com.applovin.mediation;

public interface MaxAd {
}
