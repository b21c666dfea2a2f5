/*
 * Stand-in for the Google Maps client (play-services-maps): its map engine lives in Google Play
 * services, which these machines lack, so a real map never becomes ready here.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
