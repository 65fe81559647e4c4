/*
 * Defines the map dialog pieces. MapDialogVerifier reports SHOW_MAP_DIALOG and accepts a Bundle
 * only when both LAT and LON are present and it holds at least four keys. MapDataBuilder reads and
 * writes coordinates, height, zoom, text and marker color as strings, the map type as an int and
 * the show-marker flag as a boolean in its inherited bundle, tagged with the SHOW_MAP_DIALOG
 * ordinal; CREATOR rebuilds it from a Parcel.
 */
package com.zenrotro.uitask.bundle;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MapDialogVerifier extends BasicDialogVerifier {

	public MapDialogVerifier() {
		super();
	}
	
	@Override
	public DialogType getOperation() {
		return DialogType.SHOW_MAP_DIALOG;
	}

	@Override
	public boolean matches(Bundle bundle) {
		if (bundle == null) return false;
		
		// Both coordinates are required; a bundle with LAT alone is rejected whatever its size.
		if (!(bundle.containsKey("com.zenrotro.uitask.extra.LAT") && bundle.containsKey("com.zenrotro.uitask.extra.LON"))) {
			return false;
		}
		
		// LAT and LON count toward the four, so two more keys are needed, for example ZOOM and
		// TEXT.
		return (bundle.keySet().size() >= 4);
	}
	
	public static class MapDataBuilder extends BasicDataBundle {

		public MapDataBuilder() {
			super(DialogType.SHOW_MAP_DIALOG.ordinal());
		}
		
		public MapDataBuilder(Bundle bundle) {
			super(bundle, DialogType.SHOW_MAP_DIALOG.ordinal());
		}
		
		protected MapDataBuilder(Parcel in) {
			super(in);
		}
		
		public String getHeight() {
			return bundle.getString("com.zenrotro.uitask.extra.HEIGHT");
		}
		
		/**
		 * Latitude is held as a string and returned unparsed; null when setLat last received null
		 * or "".
		 */
		public String getLat() {
			return bundle.getString("com.zenrotro.uitask.extra.LAT");
		}
		
		public String getLon() {
			return bundle.getString("com.zenrotro.uitask.extra.LON");
		}
		
		/**
		 * Bundle.getInt gives 0 when MAP_TYPE was never set.
		 */
		public int getMapType() {
			return bundle.getInt("com.zenrotro.uitask.extra.MAP_TYPE");
		}
		
		public String getMarkerColor() {
			return bundle.getString("com.zenrotro.uitask.extra.MARKER_COLOR");
		}
		
		/**
		 * False when SHOW_MARKER is absent, the Bundle.getBoolean default.
		 */
		public boolean isShowMarker() {
			return bundle.getBoolean("com.zenrotro.uitask.extra.SHOW_MARKER");
		}
		
		public String getText() {
			return bundle.getString("com.zenrotro.uitask.extra.TEXT");
		}
		
		public String getZoom() {
			return bundle.getString("com.zenrotro.uitask.extra.ZOOM");
		}
	
		public void setHeight(String height) {
			if (!TextUtils.isEmpty(height)) {
				bundle.putString("com.zenrotro.uitask.extra.HEIGHT", height);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.HEIGHT");
			}
		}
		
		/**
		 * Clearing LAT with null or "" leaves a bundle that matches rejects.
		 */
		public void setLat(String lat) {
			if (!TextUtils.isEmpty(lat)) {
				bundle.putString("com.zenrotro.uitask.extra.LAT", lat);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.LAT");
			}
		}
		
		public void setLon(String lon) {
			if (!TextUtils.isEmpty(lon)) {
				bundle.putString("com.zenrotro.uitask.extra.LON", lon);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.LON");
			}
		}
		
		public void setMapType(int mapType) {
			bundle.putInt("com.zenrotro.uitask.extra.MAP_TYPE", mapType);
		}
		
		public void setMarkerColor(String markerColor) {
			if (!TextUtils.isEmpty(markerColor)) {
				bundle.putString("com.zenrotro.uitask.extra.MARKER_COLOR", markerColor);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.MARKER_COLOR");
			}
		}
		
		/**
		 * Always writes the key, so even false counts toward the four keys matches requires.
		 */
		public void setShowMarker(boolean showMarker) {
			bundle.putBoolean("com.zenrotro.uitask.extra.SHOW_MARKER", showMarker);
		}
		
		public void setText(String text) {
			if (!TextUtils.isEmpty(text)) {
				bundle.putString("com.zenrotro.uitask.extra.TEXT", text);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.TEXT");
			}
		}
		
		public void setZoom(String zoom) {
			if (!TextUtils.isEmpty(zoom)) {
				bundle.putString("com.zenrotro.uitask.extra.ZOOM", zoom);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.ZOOM");
			}
		}

		public static final Parcelable.Creator<BasicDataBundle> CREATOR = new Parcelable.Creator<BasicDataBundle>() {
			@Override
			public BasicDataBundle createFromParcel(Parcel source) {
				return new MapDataBuilder(source);
			}

			@Override
			public BasicDataBundle[] newArray(int size) {
				return new MapDataBuilder[size];
			}
		};
	}
}
