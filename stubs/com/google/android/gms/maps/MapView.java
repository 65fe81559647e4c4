package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

/**
 * Stand-in for the maps library's view (the real one needs the device's Play services): it hands
 * out its GoogleMap asynchronously and draws a plain placeholder, one colour per map type, with
 * the markers as dots around the camera and the camera written at the bottom. A tap is turned
 * into the point at that place around the camera, for the map's click listener.
 */
public class MapView extends View {

    private static final int[] TYPE_COLORS = {
            Color.LTGRAY, Color.rgb(0xE8, 0xE0, 0xC8), Color.rgb(0x2E, 0x4A, 0x2E),
            Color.rgb(0xC8, 0xB8, 0x90), Color.rgb(0x4A, 0x55, 0x30)};

    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (200 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Does nothing here and no lifecycle calls are needed, whereas the library's view must have
     * onCreate, onResume and the rest forwarded to it before it draws.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }

    /** Pixels per degree at the camera's zoom, as a 256-pixel world doubled at each level. */
    float pixelsPerDegree() {
        // A flat degrees-to-pixels scale around the camera, used for taps and markers alike, not
        // the library's Mercator projection.
        return (float) (256 * Math.pow(2, map.getCameraPosition().zoom) / 360);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map.clickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            CameraPosition camera = map.getCameraPosition();
            float scale = pixelsPerDegree();
            map.clickListener.onMapClick(new LatLng(
                    camera.target.latitude - (event.getY() - getHeight() / 2f) / scale,
                    camera.target.longitude + (event.getX() - getWidth() / 2f) / scale));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int type = map.getMapType();
        canvas.drawColor(TYPE_COLORS[type >= 0 && type < TYPE_COLORS.length ? type : 0]);
        CameraPosition camera = map.getCameraPosition();
        float cx = getWidth() / 2f, cy = getHeight() / 2f, scale = pixelsPerDegree();
        int ink = type == GoogleMap.MAP_TYPE_SATELLITE || type == GoogleMap.MAP_TYPE_HYBRID ? Color.WHITE : Color.BLACK;
        paint.setColor(ink);
        canvas.drawLine(cx - 10, cy, cx + 10, cy, paint);
        canvas.drawLine(cx, cy - 10, cx, cy + 10, paint);
        for (MarkerOptions marker : map.getMarkers()) {
            float hue = marker.getIcon() == null ? 0 : marker.getIcon().hue;
            paint.setColor(Color.HSVToColor(Math.round(marker.getAlpha() * 255), new float[]{hue, 1, 1}));
            canvas.drawCircle(cx + (float) (marker.getPosition().longitude - camera.target.longitude) * scale,
                    cy - (float) (marker.getPosition().latitude - camera.target.latitude) * scale, 12, paint);
        }
        paint.setColor(ink);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        canvas.drawText(String.format(Locale.US, "%.5f, %.5f  z%.0f", camera.target.latitude,
                camera.target.longitude, camera.zoom), 8, getHeight() - 8, paint);
    }
}
