/*
 * Lists the dialog and tab operations; the data builders pass a constant's ordinal as their type
 * value, so reordering or inserting constants changes those numbers.
 */
package com.zenrotro.uitask.bundle;

/**
 * Tipo de diálogo a lanzar
 */

public enum DialogType {
	SHOW_SIMPLE_DIALOG,
	SHOW_LIST_DIALOG,
	SHOW_PROGRESS_DIALOG,
	SHOW_INPUT_DIALOG,
	SHOW_IMAGE_DIALOG,
	SHOW_SEEKBAR_DIALOG,
	SHOW_FINGERPRINT_DIALOG,
	SHOW_DATE_DIALOG,
	SHOW_TIME_DIALOG,
	SHOW_FILE_DIALOG,
	@Deprecated
	SHOW_PLACE_PICKER_DIALOG,
	SHOW_MAP_DIALOG,
	SHOW_COLOR_DIALOG,
	SHOW_CUSTOM_TAB,
	QUERY_CUSTOM_TAB,
	CLOSE_DIALOG,
	SHOW_MAP_PICKER,
	SHOW_TOAST,
}
