/*
 * Handles the list dialog. ListDialogVerifier reports SHOW_LIST_DIALOG and accepts a Bundle only
 * if LIST_TYPE, SELECTION_TYPE and ITEM_TYPE are all present and the bundle has at least five
 * keys. ListDataBuilder exposes list content, checked state, decorators, image colors and
 * dimension, marker color, column count, separator and round-image flag as extras of its inherited
 * bundle; the three type values are ints, the flag a boolean and the rest strings. String setters
 * remove their key on null or empty input, so the matching getter then returns null. CREATOR
 * recreates a builder from a Parcel.
 */
package com.zenrotro.uitask.bundle;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ListDialogVerifier extends BasicDialogVerifier {

	public ListDialogVerifier() {
		super();
	}
	
	@Override
	public DialogType getOperation() {
		return DialogType.SHOW_LIST_DIALOG;
	}

	@Override
	public boolean matches(Bundle bundle) {
		if (bundle == null) return false;
		
		// All three type keys must be present; missing any one rejects the bundle before the size
		// is checked.
		if (!(bundle.containsKey("com.zenrotro.uitask.extra.LIST_TYPE") && bundle.containsKey("com.zenrotro.uitask.extra.SELECTION_TYPE") && bundle.containsKey("com.zenrotro.uitask.extra.ITEM_TYPE"))) {
			return false;
		}
		
		// The three type keys count, so at least two more are needed: the three types plus LIST
		// give four and fail, and adding SEPARATOR makes five and passes.
		return (bundle.keySet().size() >= 5);
	}
	
	public static class ListDataBuilder extends BasicDataBundle {

		public ListDataBuilder() {
			// matches needs LIST_TYPE, SELECTION_TYPE and ITEM_TYPE, which in this class only
			// setListType, setSelectionType and setItemType write.
			super(DialogType.SHOW_LIST_DIALOG.ordinal());
		}
		
		public ListDataBuilder(Bundle bundle) {
			super(bundle, DialogType.SHOW_LIST_DIALOG.ordinal());
		}
		
		protected ListDataBuilder(Parcel in) {
			super(in);
		}
		
		public boolean isRoundImg() {
			return bundle.getBoolean("com.zenrotro.uitask.extra.ROUND_IMG");
		}
		
		public String getChecked() {
			return bundle.getString("com.zenrotro.uitask.extra.CHECKED");
		}
		
		public String getDecorators() {
			return bundle.getString("com.zenrotro.uitask.extra.DECORATORS");
		}
		
		public String getImgColors() {
			return bundle.getString("com.zenrotro.uitask.extra.IMG_COLORS");
		}
		
		public String getImgDim() {
			return bundle.getString("com.zenrotro.uitask.extra.IMG_DIM");
		}
		
		/**
		 * Returns 0 when ITEM_TYPE is missing, the Bundle.getInt default, so absence cannot be
		 * told apart from a stored 0.
		 */
		public int getItemType() {
			return bundle.getInt("com.zenrotro.uitask.extra.ITEM_TYPE");
		}
		
		public String getList() {
			return bundle.getString("com.zenrotro.uitask.extra.LIST");
		}
		
		public String getListData() {
			return bundle.getString("com.zenrotro.uitask.extra.LIST_DATA");
		}
		
		public int getListType() {
			return bundle.getInt("com.zenrotro.uitask.extra.LIST_TYPE");
		}
		
		public String getMarkerColor() {
			return bundle.getString("com.zenrotro.uitask.extra.MARKER_COLOR");
		}
		
		/**
		 * The column count is kept and returned as a string and is not parsed here.
		 */
		public String getNumCols() {
			return bundle.getString("com.zenrotro.uitask.extra.NUM_COLS");
		}
		
		public int getSelectionType() {
			return bundle.getInt("com.zenrotro.uitask.extra.SELECTION_TYPE");
		}
		
		public String getSeparator() {
			return bundle.getString("com.zenrotro.uitask.extra.SEPARATOR");
		}
		
		/**
		 * Null or empty input drops CHECKED entirely, which also lowers the key count seen by
		 * matches.
		 */
		public void setChecked(String checked) {
			if (!TextUtils.isEmpty(checked)) {
				bundle.putString("com.zenrotro.uitask.extra.CHECKED", checked);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.CHECKED");
			}
		}
		
		public void setImgDim(String imgDim) {
			if (!TextUtils.isEmpty(imgDim)) {
				bundle.putString("com.zenrotro.uitask.extra.IMG_DIM", imgDim);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.IMG_DIM");
			}
		}
		
		public void setItemType(int itemType) {
			bundle.putInt("com.zenrotro.uitask.extra.ITEM_TYPE", itemType);
		}
		
		public void setList(String list) {
			if (!TextUtils.isEmpty(list)) {
				bundle.putString("com.zenrotro.uitask.extra.LIST", list);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.LIST");
			}
		}
		
		public void setListData(String listData) {
			if (!TextUtils.isEmpty(listData)) {
				bundle.putString("com.zenrotro.uitask.extra.LIST_DATA", listData);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.LIST_DATA");
			}
		}
		
		public void setDecorators(String decorators) {
			if (!TextUtils.isEmpty(decorators)) {
				bundle.putString("com.zenrotro.uitask.extra.DECORATORS", decorators);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.DECORATORS");
			}
		}
		
		public void setImgColors(String imgColors) {
			if (!TextUtils.isEmpty(imgColors)) {
				bundle.putString("com.zenrotro.uitask.extra.IMG_COLORS", imgColors);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.IMG_COLORS");
			}
		}
		
		public void setListType(int listType) {
			bundle.putInt("com.zenrotro.uitask.extra.LIST_TYPE", listType);
		}
		
		public void setMarkerColor(String markerColor) {
			if (!TextUtils.isEmpty(markerColor)) {
				bundle.putString("com.zenrotro.uitask.extra.MARKER_COLOR", markerColor);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.MARKER_COLOR");
			}
		}
		
		public void setNumCols(String numCols) {
			if (!TextUtils.isEmpty(numCols)) {
				bundle.putString("com.zenrotro.uitask.extra.NUM_COLS", numCols);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.NUM_COLS");
			}
		}
		
		/**
		 * Stores false as well as true, so calling this always adds ROUND_IMG to the bundle.
		 */
		public void setRoundImg(boolean roundImg) {
			bundle.putBoolean("com.zenrotro.uitask.extra.ROUND_IMG", roundImg);
		}
		
		public void setSelectionType(int selectionType) {
			bundle.putInt("com.zenrotro.uitask.extra.SELECTION_TYPE", selectionType);
		}
		
		/**
		 * The separator is stored as given whenever it has at least one character; only null or ""
		 * clears it.
		 */
		public void setSeparator(String separator) {
			if (!TextUtils.isEmpty(separator)) {
				bundle.putString("com.zenrotro.uitask.extra.SEPARATOR", separator);
			} else {
				bundle.remove("com.zenrotro.uitask.extra.SEPARATOR");
			}
		}

		public static final Parcelable.Creator<BasicDataBundle> CREATOR = new Parcelable.Creator<BasicDataBundle>() {
			@Override
			public BasicDataBundle createFromParcel(Parcel source) {
				return new ListDataBuilder(source);
			}

			@Override
			public BasicDataBundle[] newArray(int size) {
				return new ListDataBuilder[size];
			}
		};
	}
}
