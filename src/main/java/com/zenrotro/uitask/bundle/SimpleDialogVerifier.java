/*
 * Describes a plain text dialog request. The nested builder keeps a single text value in the
 * inherited bundle under the shared TEXT key and can be built from nothing, from a Bundle or from
 * a Parcel. The verifier reports SHOW_SIMPLE_DIALOG and does almost no checking.
 */
package com.zenrotro.uitask.bundle;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SimpleDialogVerifier extends BasicDialogVerifier {

	public static class SimpleDataBuilder extends BasicDataBundle {

		public static final Parcelable.Creator<BasicDataBundle> CREATOR = new Parcelable.Creator<BasicDataBundle>() {

			@Override
			public BasicDataBundle createFromParcel(Parcel in) {
				return new SimpleDataBuilder(in);
			}

			@Override
			public BasicDataBundle[] newArray(int size) {
				return new SimpleDataBuilder[size];
			}
		};

		public SimpleDataBuilder() {
			super(DialogType.SHOW_SIMPLE_DIALOG.ordinal());
		}

		public SimpleDataBuilder(final Bundle bundle) {
			super(bundle, DialogType.SHOW_SIMPLE_DIALOG.ordinal());
		}

		protected SimpleDataBuilder(Parcel in) {
			super(in);
		}

		public String getText() {
			return bundle.getString("com.zenrotro.uitask.extra.TEXT");
		}

		/**
		 * Null or empty text clears the key, so getText returns null afterwards.
		 */
		public void setText(final String text) {
			if (!TextUtils.isEmpty(text))
				bundle.putString("com.zenrotro.uitask.extra.TEXT", text);
			else
				bundle.remove("com.zenrotro.uitask.extra.TEXT");
		}
	}

	@Override
	public DialogType getOperation() {
		return DialogType.SHOW_SIMPLE_DIALOG;
	}

	@Override
	public boolean matches(final Bundle bundle) {

		// Any non-null bundle is accepted, even an empty one, because no key is required.
		if (bundle == null)
			return false;

		return true;
	}

}
