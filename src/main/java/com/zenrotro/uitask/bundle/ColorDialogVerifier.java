/*
 * Describes the color dialog: a verifier that reports SHOW_COLOR_DIALOG and accepts a Bundle only
 * when it holds HEX and ALPHA plus enough other keys, and a nested builder that reads and writes
 * those extras in its inherited bundle. The builder's constructors tag the data with the
 * SHOW_COLOR_DIALOG ordinal, and its CREATOR rebuilds an instance from a Parcel.
 */
package com.zenrotro.uitask.bundle;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ColorDialogVerifier extends BasicDialogVerifier {

	public ColorDialogVerifier() {
		super();
	}
	
	@Override
	public DialogType getOperation() {
		return DialogType.SHOW_COLOR_DIALOG;
	}

	@Override
	public boolean matches(Bundle bundle) {
		if (bundle == null) return false;
		
		if (!(bundle.containsKey("com.zenrotro.uitask.extra.HEX") && bundle.containsKey("com.zenrotro.uitask.extra.ALPHA"))) {
			return false;
		}
		
		// HEX and ALPHA count toward the size, so at least two further keys are needed; a bundle
		// with only HEX, ALPHA and START_COLOR has three keys and fails.
		return (bundle.keySet().size() >= 4);
	}
	
	public static class ColorDataBuilder extends BasicDataBundle {

		public ColorDataBuilder() {
			super(DialogType.SHOW_COLOR_DIALOG.ordinal());
		}
		
		public ColorDataBuilder(Bundle bundle) {
			super(bundle, DialogType.SHOW_COLOR_DIALOG.ordinal());
		}
		
		protected ColorDataBuilder(Parcel in) {
			super(in);
		}
		
		public boolean isAlpha() {
			return bundle.getBoolean("com.zenrotro.uitask.extra.ALPHA");
		}
		
		public boolean isHex() {
			return bundle.getBoolean("com.zenrotro.uitask.extra.HEX");
		}
		
		public String getStartColor() {
			return bundle.getString("com.zenrotro.uitask.extra.START_COLOR");
		}
		
		public void setAlpha(boolean alpha) {
			bundle.putBoolean("com.zenrotro.uitask.extra.ALPHA", alpha);
		}
		
		public void setHex(boolean hex) {
			bundle.putBoolean("com.zenrotro.uitask.extra.HEX", hex);
		}
		
		/**
		 * Null or empty input removes the key instead of storing it, so getStartColor then returns
		 * null.
		 */
		public void setStartColor(String startColor) {
			if (!TextUtils.isEmpty(startColor)) {
				bundle.putString("com.zenrotro.uitask.extra.START_COLOR", startColor);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.START_COLOR");
			}
		}
		
		public static final Parcelable.Creator<BasicDataBundle> CREATOR = new Parcelable.Creator<BasicDataBundle>() {
			@Override
			public BasicDataBundle createFromParcel(Parcel source) {
				return new ColorDataBuilder(source);
			}

			@Override
			public BasicDataBundle[] newArray(int size) {
				return new ColorDataBuilder[size];
			}
		};
	}
}
