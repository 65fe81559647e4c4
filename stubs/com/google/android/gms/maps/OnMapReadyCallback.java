package com.google.android.gms.maps;

/**
 * Stand-in for the maps library (it needs the device's Play services to draw): called once the
 * map can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
