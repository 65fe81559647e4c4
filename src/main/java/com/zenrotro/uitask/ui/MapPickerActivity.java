/*
 * Lets the user pick a point on a map. The starting view comes from the intent extras, checked
 * with the same range helpers as the map dialog. Once the map is ready, a tap sets RESULT_OK with
 * the point and finishes.
 */
package com.zenrotro.uitask.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.zenrotro.uitask.R;

import app.dialog2.StyledDialogBuilder;

/**
 * Shows the map at the setting's type, point and zoom; a tap picks a point and returns it as the
 * double extras LATITUDE and LONGITUDE.
 */
public class MapPickerActivity extends Activity implements GoogleMap.OnMapClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_picker);
        MapView mapView = findViewById(R.id.map);
        // The MapView needs the activity's lifecycle calls forwarded to it, starting with onCreate
        // and the saved state.
        mapView.onCreate(savedInstanceState);
        // A missing extras bundle is replaced by an empty one, so the lookups below fall back to
        // their defaults and do not fail on null.
        final Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        mapView.getMapAsync(map -> {
            // The same ranges and defaults as the map dialog.
            Float lat = StyledDialogBuilder.getFloatExtra(extras, "com.zenrotro.uitask.extra.LATITUDE", -90, 90);
            Float lon = StyledDialogBuilder.getFloatExtra(extras, "com.zenrotro.uitask.extra.LONGITUDE", -180, 180);
            Integer zoom = StyledDialogBuilder.getIntRangeExtra(extras, "com.zenrotro.uitask.extra.ZOOM", 2, 21);
            map.setMapType(extras.getInt("com.zenrotro.uitask.extra.MAP_TYPE", GoogleMap.MAP_TYPE_NORMAL));
            // A null from the helpers falls back to latitude 0, longitude 0 and zoom 15.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat == null ? 0 : lat, lon == null ? 0 : lon),
                    zoom == null ? 15 : zoom));
            // Registered only inside the ready callback, so no tap can be reported before the map
            // exists.
            map.setOnMapClickListener(this);
        });
    }

    @Override
    public void onMapClick(LatLng point) {
        setResult(RESULT_OK, new Intent()
                .putExtra("com.zenrotro.uitask.extra.LATITUDE", point.latitude)
                .putExtra("com.zenrotro.uitask.extra.LONGITUDE", point.longitude));
        finish();
    }
}
