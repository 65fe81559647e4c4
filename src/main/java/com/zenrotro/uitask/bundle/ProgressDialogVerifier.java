/*
 * Groups the progress dialog verifier and data builder. ProgressDialogVerifier reports
 * SHOW_PROGRESS_DIALOG and accepts a Bundle holding SPINNER_TYPE with at least three keys overall.
 * ProgressDataBuilder keeps the spinner type as an int and the current and maximum progress, bar
 * color and text as strings in its inherited bundle, passing the SHOW_PROGRESS_DIALOG ordinal from
 * its constructors; CREATOR rebuilds it from a Parcel.
 */
package com.zenrotro.uitask.bundle;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ProgressDialogVerifier extends BasicDialogVerifier {

	public ProgressDialogVerifier() {
		super();
	}
	
	@Override
	public DialogType getOperation() {
		return DialogType.SHOW_PROGRESS_DIALOG;
	}

	@Override
	public boolean matches(Bundle bundle) {
		if (bundle == null) return false;
		
		if (!(bundle.containsKey("com.zenrotro.uitask.extra.SPINNER_TYPE"))) {
			return false;
		}
		
		// SPINNER_TYPE plus two other keys are needed; SPINNER_TYPE with only TEXT has two and
		// fails.
		return (bundle.keySet().size() >= 3);
	}
	
	public static class ProgressDataBuilder extends BasicDataBundle {

		public ProgressDataBuilder() {
			super(DialogType.SHOW_PROGRESS_DIALOG.ordinal());
		}
		
		public ProgressDataBuilder(Bundle bundle) {
			super(bundle, DialogType.SHOW_PROGRESS_DIALOG.ordinal());
		}
		
		protected ProgressDataBuilder(Parcel in) {
			super(in);
		}
		
		/**
		 * Returns 0 when SPINNER_TYPE is unset, as Bundle.getInt does for a missing key.
		 */
		public int getSpinnerType() {
			return bundle.getInt("com.zenrotro.uitask.extra.SPINNER_TYPE");
		}
		
		
		public String getCurrentProgress() {
			return bundle.getString("com.zenrotro.uitask.extra.CURRENT_PROGRESS");
		}

		/**
		 * Progress values are strings; nothing here checks that they are numbers or that current
		 * stays within maximum.
		 */
		public String getMaxProgress() {
			return bundle.getString("com.zenrotro.uitask.extra.MAX_PROGRESS");
		}

		public String getProgressBarColor() {
			return bundle.getString("com.zenrotro.uitask.extra.PROGRESS_BAR_COLOR");
		}
		
		public String getText() {
			return bundle.getString("com.zenrotro.uitask.extra.TEXT");
		}

		/**
		 * Null or empty progress removes CURRENT_PROGRESS, so getCurrentProgress then returns null
		 * rather than a blank string.
		 */
		public void setCurrentProgress(String currentProgress) {
			if (!TextUtils.isEmpty(currentProgress)) {
				bundle.putString("com.zenrotro.uitask.extra.CURRENT_PROGRESS", currentProgress);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.CURRENT_PROGRESS");
			}
		}
		
		public void setMaxProgress(String maxProgress) {
			if (!TextUtils.isEmpty(maxProgress)) {
				bundle.putString("com.zenrotro.uitask.extra.MAX_PROGRESS", maxProgress);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.MAX_PROGRESS");
			}
		}

		public void setProgressBarColor(String progressBarColor) {
			if (!TextUtils.isEmpty(progressBarColor)) {
				bundle.putString("com.zenrotro.uitask.extra.PROGRESS_BAR_COLOR", progressBarColor);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.PROGRESS_BAR_COLOR");
			}
		}

		/**
		 * Any int is accepted and stored; calling this is how a builder gets the SPINNER_TYPE key
		 * that matches demands.
		 */
		public void setSpinnerType(int spinnerType) {
			bundle.putInt("com.zenrotro.uitask.extra.SPINNER_TYPE", spinnerType);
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
				return new ProgressDataBuilder(source);
			}

			@Override
			public BasicDataBundle[] newArray(int size) {
				return new ProgressDataBuilder[size];
			}
		};
	}
}
