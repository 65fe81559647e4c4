/*
 * Defines the fingerprint dialog's verifier and data builder. The verifier reports
 * SHOW_FINGERPRINT_DIALOG and accepts any non-null Bundle with at least two keys, without checking
 * any key by name. The nested builder wraps the inherited bundle with getters and setters for the
 * image color, both texts and the background flag, and its CREATOR rebuilds an instance from a
 * Parcel.
 */
package com.zenrotro.uitask.bundle;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FingerprintDialogVerifier extends BasicDialogVerifier {

	public FingerprintDialogVerifier() {
		super();
	}
	
	@Override
	public DialogType getOperation() {
		return DialogType.SHOW_FINGERPRINT_DIALOG;
	}

	@Override
	public boolean matches(Bundle bundle) {
		if (bundle == null) return false;
		
		// No key is required by name, so two unrelated keys pass; a bundle holding only TEXT has a
		// size of one and fails.
		return (bundle.keySet().size() >= 2);
	}
	
	public static class FingerprintDataBuilder extends BasicDataBundle {

		public FingerprintDataBuilder() {
			super(DialogType.SHOW_FINGERPRINT_DIALOG.ordinal());
		}
		
		public FingerprintDataBuilder(Bundle bundle) {
			super(bundle, DialogType.SHOW_FINGERPRINT_DIALOG.ordinal());
		}
		
		protected FingerprintDataBuilder(Parcel in) {
			super(in);
		}
		
		public String getImgColor() {
			return bundle.getString("com.zenrotro.uitask.extra.IMG_COLOR");
		}
		
		public String getSubText() {
			return bundle.getString("com.zenrotro.uitask.extra.SUB_TEXT");
		}

		public String getText() {
			return bundle.getString("com.zenrotro.uitask.extra.TEXT");
		}
		
		/**
		 * Bundle.getBoolean yields false when HIDE_BACKGROUND was never set.
		 */
		public boolean isHideBackground() {
			return bundle.getBoolean("com.zenrotro.uitask.extra.HIDE_BACKGROUND");
		}

		public void setHideBackground(boolean hideBackground) {
			bundle.putBoolean("com.zenrotro.uitask.extra.HIDE_BACKGROUND", hideBackground);
		}

		/**
		 * Null or empty input removes IMG_COLOR, so an earlier value does not linger and
		 * getImgColor returns null.
		 */
		public void setImgColor(String imgColor) {
			if (!TextUtils.isEmpty(imgColor)) {
				bundle.putString("com.zenrotro.uitask.extra.IMG_COLOR", imgColor);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.IMG_COLOR");
			}
		}
		
		public void setSubText(String message) {
			if (!TextUtils.isEmpty(message)) {
				bundle.putString("com.zenrotro.uitask.extra.SUB_TEXT", message);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.SUB_TEXT");
			}
		}

		public void setText(String message) {
			if (!TextUtils.isEmpty(message)) {
				bundle.putString("com.zenrotro.uitask.extra.TEXT", message);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.TEXT");
			}
		}
		
		public static final Parcelable.Creator<BasicDataBundle> CREATOR = new Parcelable.Creator<BasicDataBundle>() {
			@Override
			public BasicDataBundle createFromParcel(Parcel source) {
				return new FingerprintDataBuilder(source);
			}

			@Override
			public BasicDataBundle[] newArray(int size) {
				// The array's runtime type is the subclass, so storing any other BasicDataBundle
				// in it throws ArrayStoreException.
				return new FingerprintDataBuilder[size];
			}
		};
	}
}
