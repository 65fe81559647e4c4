/*
 * Describes a seekbar dialog request. The nested builder keeps the current progress, maximum
 * progress, seekbar color and text as strings in the inherited bundle, and builds itself from a
 * Bundle, from nothing, or from a Parcel. The verifier reports SHOW_SEEKBAR_DIALOG as its
 * operation and accepts a bundle only if it carries both progress keys and has at least four keys
 * in all.
 */
package com.zenrotro.uitask.bundle;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SeekBarDialogVerifier extends BasicDialogVerifier {

	public static class SeekBarDataBuilder extends BasicDataBundle {

		/**
		 * Rebuilds a builder from a Parcel through the protected constructor and types new arrays
		 * as SeekBarDataBuilder.
		 */
		public static final Parcelable.Creator<BasicDataBundle> CREATOR = new Parcelable.Creator<BasicDataBundle>() {
			@Override
			public BasicDataBundle createFromParcel(Parcel in) {
				return new SeekBarDataBuilder(in);
			}

			@Override
			public BasicDataBundle[] newArray(int size) {
				return new SeekBarDataBuilder[size];
			}
		};

		public SeekBarDataBuilder() {
			// Stores the ordinal of SHOW_SEEKBAR_DIALOG, so the value depends on the constant's
			// position in DialogType.
			super(DialogType.SHOW_SEEKBAR_DIALOG.ordinal());
		}

		public SeekBarDataBuilder(final Bundle bundle) {
			super(bundle, DialogType.SHOW_SEEKBAR_DIALOG.ordinal());
		}

		protected SeekBarDataBuilder(Parcel in) {
			super(in);
		}

		/**
		 * Progress values are kept as strings and nothing here parses them, so a non-numeric value
		 * passes through unchanged.
		 */
		public String getCurrentProgress() {
			return bundle.getString("com.zenrotro.uitask.extra.CURRENT_PROGRESS");
		}

		public String getMaxProgress() {
			return bundle.getString("com.zenrotro.uitask.extra.MAX_PROGRESS");
		}

		public String getSeekBarColor() {
			return bundle.getString("com.zenrotro.uitask.extra.SEEKBAR_COLOR");
		}

		public String getText() {
			return bundle.getString("com.zenrotro.uitask.extra.TEXT");
		}

		/**
		 * A null or empty value removes the key instead of storing an empty string, so the
		 * matching getter then returns null.
		 */
		public void setCurrentProgress(final String currentProgress) {
			if (!TextUtils.isEmpty(currentProgress))
				bundle.putString("com.zenrotro.uitask.extra.CURRENT_PROGRESS", currentProgress);
			else
				bundle.remove("com.zenrotro.uitask.extra.CURRENT_PROGRESS");
		}

		public void setMaxProgress(final String maxProgress) {
			if (!TextUtils.isEmpty(maxProgress))
				bundle.putString("com.zenrotro.uitask.extra.MAX_PROGRESS", maxProgress);
			else
				bundle.remove("com.zenrotro.uitask.extra.MAX_PROGRESS");
		}

		public void setSeekBarColor(final String seekBarColor) {
			if (!TextUtils.isEmpty(seekBarColor))
				bundle.putString("com.zenrotro.uitask.extra.SEEKBAR_COLOR", seekBarColor);
			else
				bundle.remove("com.zenrotro.uitask.extra.SEEKBAR_COLOR");
		}

		public void setText(final String text) {
			if (!TextUtils.isEmpty(text))
				bundle.putString("com.zenrotro.uitask.extra.TEXT", text);
			else
				bundle.remove("com.zenrotro.uitask.extra.TEXT");
		}
	}

	@Override
	public DialogType getOperation() {
		return DialogType.SHOW_SEEKBAR_DIALOG;
	}

	@Override
	public boolean matches(final Bundle bundle) {

		if (bundle == null)
			return false;

		// Only the presence of the keys is checked here; their values are not read.
		if (!bundle.containsKey("com.zenrotro.uitask.extra.CURRENT_PROGRESS") || !bundle.containsKey("com.zenrotro.uitask.extra.MAX_PROGRESS"))
			return false;

		// For example, a bundle holding only the two progress keys and a color has three keys and
		// is rejected, while adding the text makes four and passes.
		if (bundle.keySet().size() < 4)
			return false;

		return true;
	}

}
