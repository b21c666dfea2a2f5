/*
 * Stand-in for Google AdMob (play-services-ads): told when a shown ad is closed, which never
 * happens here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
