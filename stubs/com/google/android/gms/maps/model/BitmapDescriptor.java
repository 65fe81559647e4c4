package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps library: a marker image, here the default marker in one hue.
 */
public final class BitmapDescriptor {

    /**
     * Public here, whereas the library's descriptor exposes no hue.
     */
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
