/*
 * Stand-in for Google AdMob (play-services-ads), an ad service that is not served here: keeps the
 * request configuration; no ad ever loads.
 */
package com.google.android.gms.ads;

public class MobileAds {

    private static RequestConfiguration requestConfiguration;

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }
}
