/*
 * Covers the input dialog: InputDialogVerifier reports SHOW_INPUT_DIALOG and accepts a Bundle that
 * contains INPUT_TYPE and has at least three keys, while InputDataBuilder keeps color, output
 * variable, text, hint, prefilled text and input type as extras in its inherited bundle. String
 * setters store only non-empty values and otherwise drop the key; the int setter always stores.
 * CREATOR rebuilds a builder from a Parcel through the protected constructor.
 */
package com.zenrotro.uitask.bundle;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class InputDialogVerifier extends BasicDialogVerifier {

	public InputDialogVerifier() {
		super();
	}
	
	@Override
	public DialogType getOperation() {
		return DialogType.SHOW_INPUT_DIALOG;
	}

	@Override
	public boolean matches(Bundle bundle) {
		if (bundle == null) return false;
		
		if (!(bundle.containsKey("com.zenrotro.uitask.extra.INPUT_TYPE"))) {
			return false;
		}
		
		// INPUT_TYPE plus at least two other keys; for example INPUT_TYPE, TEXT and HINT make
		// three and pass.
		return (bundle.keySet().size() >= 3);
	}
	
	public static class InputDataBuilder extends BasicDataBundle {

		public InputDataBuilder() {
			super(DialogType.SHOW_INPUT_DIALOG.ordinal());
		}
		
		public InputDataBuilder(Bundle bundle) {
			super(bundle, DialogType.SHOW_INPUT_DIALOG.ordinal());
		}
		
		protected InputDataBuilder(Parcel in) {
			super(in);
		}
		
		public String getInputColor() {
			return bundle.getString("com.zenrotro.uitask.extra.INPUT_COLOR");
		}
		
		public String getOutputVariable() {
			return bundle.getString("com.zenrotro.uitask.extra.OUTPUT_VARIABLE");
		}
		
		public String getText() {
			return bundle.getString("com.zenrotro.uitask.extra.TEXT");
		}
		
		public String getHint() {
			return bundle.getString("com.zenrotro.uitask.extra.HINT");
		}
		
		/**
		 * Returns null once setTextPrefilled was given null or empty text, since that call removes
		 * the key.
		 */
		public String getTextPrefilled() {
			return bundle.getString("com.zenrotro.uitask.extra.TEXT_PREFILLED");
		}
		
		/**
		 * Bundle.getInt returns 0 when INPUT_TYPE is absent, so an unset type and an explicit 0
		 * read the same.
		 */
		public int getInputType() {
			return bundle.getInt("com.zenrotro.uitask.extra.INPUT_TYPE");
		}
		
		public void setInputColor(String inputColor) {
			if (!TextUtils.isEmpty(inputColor)) {
				bundle.putString("com.zenrotro.uitask.extra.INPUT_COLOR", inputColor);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.INPUT_COLOR");
			}
		}
		
		/**
		 * Null or empty name removes OUTPUT_VARIABLE rather than storing a blank value.
		 */
		public void setOutputVariable(String outputVariable) {
			if (!TextUtils.isEmpty(outputVariable)) {
				bundle.putString("com.zenrotro.uitask.extra.OUTPUT_VARIABLE", outputVariable);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.OUTPUT_VARIABLE");
			}
		}

		public void setText(String text) {
			if (!TextUtils.isEmpty(text)) {
				bundle.putString("com.zenrotro.uitask.extra.TEXT", text);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.TEXT");
			}
		}
		
		public void setHint(String hint) {
			if (!TextUtils.isEmpty(hint)) {
				bundle.putString("com.zenrotro.uitask.extra.HINT", hint);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.HINT");
			}
		}
		
		public void setTextPrefilled(String textPrefilled) {
			if (!TextUtils.isEmpty(textPrefilled)) {
				bundle.putString("com.zenrotro.uitask.extra.TEXT_PREFILLED", textPrefilled);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.TEXT_PREFILLED");
			}
		}
		
		/**
		 * Any int is stored, 0 and negatives included, and the key then satisfies the INPUT_TYPE
		 * check in matches.
		 */
		public void setInputType(int inputType) {
			bundle.putInt("com.zenrotro.uitask.extra.INPUT_TYPE", inputType);
		}

		public static final Parcelable.Creator<BasicDataBundle> CREATOR = new Parcelable.Creator<BasicDataBundle>() {
			@Override
			public BasicDataBundle createFromParcel(Parcel source) {
				return new InputDataBuilder(source);
			}

			@Override
			public BasicDataBundle[] newArray(int size) {
				return new InputDataBuilder[size];
			}
		};
	}
}
