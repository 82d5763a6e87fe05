/* Stand-in for the AppLovin MAX SDK (see AppLovinSdk). */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    public void setVerboseLogging(boolean verboseLogging) {
    }
}
