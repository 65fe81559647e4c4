/*
 * Shows a Google map, with optional styled text above it, inside an AlertDialog. The constructor
 * inflates the layout and keeps the map and text views. configure styles the text, sets the map
 * height, requests the map with this object as the callback, and stores the Bundle. onMapReady
 * reads that stored Bundle for position, zoom, marker and map type, so it depends on configure
 * having stored it.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenrotro.uitask.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapDialogBuilder extends StyledDialogBuilder implements OnMapReadyCallback {
    private MapView mapView;
    private View rootView;
    private TextView textView;
    /**
     * The Bundle passed to configure; it is read only in onMapReady.
     */
    private Bundle arguments;

    public MapDialogBuilder(Context context, DialogInterface.OnClickListener listener) {
        super(context, listener);
        rootView = View.inflate(context, R.layout.map_layout, null);
        mapView = (MapView)rootView.findViewById(R.id.map);
        textView = (TextView)rootView.findViewById(R.id.text);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Zoom controls, compass, map toolbar and my-location button are all turned off.
        UiSettings mapSettings = googleMap.getUiSettings();
        mapSettings.setZoomControlsEnabled(false);
        mapSettings.setCompassEnabled(false);
        mapSettings.setMapToolbarEnabled(false);
        mapSettings.setMyLocationButtonEnabled(false);

        // Coordinates are limited to -90 to 90 and -180 to 180. A null result becomes 0 below, so
        // missing coordinates center the map on 0,0.
        Float lat = StyledDialogBuilder.getFloatExtra(arguments, "com.zenrotro.uitask.extra.LAT", -90, 90);
        Float lng = StyledDialogBuilder.getFloatExtra(arguments, "com.zenrotro.uitask.extra.LON", -180, 180);
        Integer markerColor = StyledDialogBuilder.getColorExtra(arguments, "com.zenrotro.uitask.extra.MARKER_COLOR");
        boolean showMarker = arguments.getBoolean("com.zenrotro.uitask.extra.SHOW_MARKER");
        // Zoom is limited to the range 2 to 21 and defaults to 15 below.
        Integer zoom = StyledDialogBuilder.getIntRangeExtra(arguments, "com.zenrotro.uitask.extra.ZOOM", 2, 21);
        // MAP_TYPE defaults to 1 and is passed to setMapType unchanged.
        int mapType = arguments.getInt("com.zenrotro.uitask.extra.MAP_TYPE", 1);

        //default values
        if(lat == null) {
            lat = 0f;
        }
        if(lng == null) {
            lng = 0f;
        }

        if(zoom == null) {
            zoom = 15;
        }

        LatLng position = new LatLng(lat, lng);
        if(showMarker) {
            MarkerOptions options = new MarkerOptions().position(position);
            if(markerColor != null) {
                // defaultMarker takes only a hue, so the color is converted to HSV and hsv[0] is
                // used, with alpha set separately. For example, 0x80FF0000 gives hue 0 and alpha
                // 128/255, about 0.50.
                float[] hsv = new float[3];
                Color.colorToHSV(markerColor, hsv);
                options.alpha(Color.alpha(markerColor)/255.0f);
                options.icon(BitmapDescriptorFactory.defaultMarker(hsv[0]));
            }
            googleMap.addMarker(options);
        }
        // The camera jumps straight to the position at the chosen zoom, without animation.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom.intValue()));
        googleMap.setMapType(mapType);
    }

    @Override
    protected void configure(DialogOptions options, Bundle b, AlertDialog.Builder builder) {

        // The map view is made non-clickable.
        mapView.setClickable(false);

        String text = b.getString("com.zenrotro.uitask.extra.TEXT");
        // HEIGHT is applied to the map as raw pixels, with no dp conversion.
        Integer height = StyledDialogBuilder.getIntRangeExtra(b, "com.zenrotro.uitask.extra.HEIGHT", 1, Integer.MAX_VALUE);

        if(options.getScrollable() && Build.VERSION.SDK_INT >= 23) {
            ScrollView sv = (ScrollView) rootView.findViewById(R.id.scrollView);
            int which = (hasTitle() ? ScrollView.SCROLL_INDICATOR_TOP : 0) | (hasButtons() ? ScrollView.SCROLL_INDICATOR_BOTTOM :0);
            sv.setScrollIndicators(which, View.SCROLL_INDICATOR_TOP | View.SCROLL_INDICATOR_BOTTOM);
        }

        // Styling is applied only when there is text; otherwise the text view is hidden.
        if(!TextUtils.isEmpty(text)) {
            // set properties to text
            if(options.getAlignment() != View.TEXT_ALIGNMENT_VIEW_START) {
                textView.setTextAlignment(options.getAlignment());
            }
            if(options.getBackgroundColor() != null) {
                textView.setBackgroundColor(options.getBackgroundColor());
            }
            if(options.getBackgroundImage() != null) {
                try {
                    textView.setBackground(Drawable.createFromPath(options.getBackgroundImage().toString()));
                } catch (Exception e) {
                    //ignore
                }
            }
            if(options.getTextColor() != null) {
                textView.setTextColor(options.getTextColor());
            }
            if(options.getTextSize() != null) {
                textView.setTextSize(options.getTextSize());
            }
            if(options.getPadding() != null) {
                int[] paddings = options.getPadding();
                textView.setPadding(paddings[0], paddings[1], paddings[2], paddings[3]);
            }
            textView.setText(StyledDialogBuilder.toSpanned(options.getHtml(), text));
        } else {
            textView.setVisibility(View.GONE);
        }
        if(height != null) {
            mapView.getLayoutParams().height = height;
        }

        // This object is the callback, and onMapReady reads the bundle stored in arguments.
        mapView.getMapAsync(this);
        arguments = b;

        builder.setView(rootView);
    }

    /**
     * Returns the MapView built in the constructor, available before configure runs.
     */
    public MapView getMapView() {
        return mapView;
    }

}
