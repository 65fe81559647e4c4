/*
 * Pairs the image dialog's verifier with its data builder. matches accepts a non-null Bundle only
 * if it holds IMG and has at least three keys in total, and getOperation reports
 * SHOW_IMAGE_DIALOG. ImageDataBuilder keeps the image, dimension, text and round-image flag in its
 * inherited bundle, tagged with the SHOW_IMAGE_DIALOG ordinal, and CREATOR restores it from a
 * Parcel.
 */
package com.zenrotro.uitask.bundle;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ImageDialogVerifier extends BasicDialogVerifier {

	public ImageDialogVerifier() {
		
	}
	
	@Override
	public DialogType getOperation() {
		return DialogType.SHOW_IMAGE_DIALOG;
	}

	@Override
	public boolean matches(Bundle bundle) {
		if (bundle == null) return false;
		
		if (!(bundle.containsKey("com.zenrotro.uitask.extra.IMG"))) {
			return false;
		}
		
		// IMG is one of the counted keys, so two more of any kind are needed: IMG plus TEXT gives
		// two and is rejected.
		return (bundle.keySet().size() >= 3);
	}
	
	public static class ImageDataBuilder extends BasicDataBundle {

		public ImageDataBuilder() {
			super(DialogType.SHOW_IMAGE_DIALOG.ordinal());
		}
		
		public ImageDataBuilder(Bundle bundle) {
			super(bundle, DialogType.SHOW_IMAGE_DIALOG.ordinal());
		}
		
		protected ImageDataBuilder(Parcel in) {
			super(in);
		}
		
		public String getImg() {
			return bundle.getString("com.zenrotro.uitask.extra.IMG");
		}
		
		public String getImgDim() {
			return bundle.getString("com.zenrotro.uitask.extra.IMG_DIM");
		}
		
		public String getText() {
			return bundle.getString("com.zenrotro.uitask.extra.TEXT");
		}

		public boolean isRoundImg() {
			return bundle.getBoolean("com.zenrotro.uitask.extra.ROUND_IMG");
		}

		/**
		 * Null or empty input removes IMG, and a bundle without IMG fails matches.
		 */
		public void setImg(String img) {
			if (!TextUtils.isEmpty(img)) {
				bundle.putString("com.zenrotro.uitask.extra.IMG", img);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.IMG");
			}
		}
		
		public void setImgDim(String imgDim) {
			if (!TextUtils.isEmpty(imgDim)) {
				bundle.putString("com.zenrotro.uitask.extra.IMG_DIM", imgDim);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.IMG_DIM");
			}
		}

		/**
		 * Unlike the string setters, this always stores the key, so even false adds ROUND_IMG to
		 * the count used by matches.
		 */
		public void setRoundImg(boolean roundImg) {
			bundle.putBoolean("com.zenrotro.uitask.extra.ROUND_IMG", roundImg);
		}

		public void setText(String text) {
			if (!TextUtils.isEmpty(text)) {
				bundle.putString("com.zenrotro.uitask.extra.TEXT", text);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.TEXT");
			}
		}

		public static final Parcelable.Creator<BasicDataBundle> CREATOR = new Parcelable.Creator<BasicDataBundle>() {
			@Override
			public BasicDataBundle createFromParcel(Parcel source) {
				return new ImageDataBuilder(source);
			}

			@Override
			public BasicDataBundle[] newArray(int size) {
				return new ImageDataBuilder[size];
			}
		};
	}
}
