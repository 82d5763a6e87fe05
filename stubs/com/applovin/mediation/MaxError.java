/* Stand-in for the AppLovin MAX SDK (see AppLovinSdk). */
package com.applovin.mediation;

public interface MaxError {
    int NO_FILL = 204;

    int getCode();

    String getMessage();
}
