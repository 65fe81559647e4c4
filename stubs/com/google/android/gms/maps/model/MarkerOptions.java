package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps library: a marker's position, opacity and image.
 */
public final class MarkerOptions {

    /**
     * Only position, alpha and icon are kept; the library's class also has a title, an anchor and
     * more.
     */
    private LatLng position;
    private float alpha = 1f;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getAlpha() {
        return alpha;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
