package com.google.android.gms.maps;

/**
 * Stand-in for the maps library: the map's controls, kept as flags.
 */
public final class UiSettings {

    /**
     * These flags are only stored, never read; the library's settings show or hide the controls.
     */
    boolean zoomControls = true;
    boolean compass = true;
    boolean myLocationButton = true;
    boolean mapToolbar = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }
}
