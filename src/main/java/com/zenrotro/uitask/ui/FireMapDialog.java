/*
 * Configures a map-dialog action on BundleEditorActivity, with a MapEditorFragment editing a
 * MapDataBuilder that holds latitude and longitude as strings. getBlurb shows both values and
 * buildResultBundle returns the builder's Bundle. canSave allows saving only when both coordinates
 * are present and valid.
 */
package com.zenrotro.uitask.ui;

import app.dialog.sub.BaseSubFragment;
import app.dialog.sub.MapEditorFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.MapDialogVerifier;

import app.dialog.BundleEditorActivity;

public class FireMapDialog extends BundleEditorActivity<MapDialogVerifier.MapDataBuilder> {

	public FireMapDialog() {
		super(MapDialogVerifier.class);
	}

	@Override
	protected boolean isEditing() {
		return true;
	}

	@Override
	protected MapDialogVerifier.MapDataBuilder createDefaultBuilder() {
		return new MapDialogVerifier.MapDataBuilder();
	}

	@Override
	protected MapDialogVerifier.MapDataBuilder createBuilderFrom(Bundle intent) {
		return new MapDialogVerifier.MapDataBuilder(intent);
	}

	@Override
	protected BaseSubFragment<MapDialogVerifier.MapDataBuilder> createEditorFragment(MapDialogVerifier.MapDataBuilder builder) {
		return MapEditorFragment.newInstance(builder);
	}

	@Override
	public String getMenuSubtitle() {
		return getString(R.string.menu_map);
	}

	@Override
	protected String getBlurb() {
		return getString(R.string.blurb_map_dialog, builder.getLat(), builder.getLon());	
	}

	@Override
	protected Bundle buildResultBundle() {
		return builder.getBundle();
	}
	
	@Override 
	protected void setupContent(Bundle savedState, Bundle intentData) {
		super.setupContent(savedState, intentData);
	}
	
	@Override
	public boolean canSave() {
		// Both coordinates are required here; an empty value is rejected before any parsing.
		if (TextUtils.isEmpty(builder.getLat()) || TextUtils.isEmpty(builder.getLon())) {
			Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
			return false;
		} 
		
		float lat = 0;
		// A value that parses as a number must lie between -90 and 90. One that does not parse is
		// accepted only as a variable reference. That means a percent sign, then a name of at
		// least two word characters that neither starts nor ends with an underscore, then
		// optionally a numeric index or a variable name in parentheses, such as %lat, %pos(2) or
		// %pos(%idx).
		try {
			lat = Float.parseFloat(builder.getLat());
			if (lat < -90 || lat > 90) {
				Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
				return false;
			}
		} catch (Exception e) {
			if (builder.getLat() == null || !builder.getLat().matches("%[\\w&&[^_]]\\w*[\\w&&[^_]](?:\\([0-9]+\\)|(?:\\(%[\\w&&[^_]]\\w*[\\w&&[^_]]\\))?)")) {
				Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		
		float lon = 0;
		// Longitude follows the same rule as latitude, with the numeric range widened to -180 to
		// 180.
		try {
			lon = Float.parseFloat(builder.getLon());
			if (lon < -180 || lon > 180) {
				Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
				return false;
			}
		} catch (Exception e) {
			if (builder.getLon() == null || !builder.getLon().matches("%[\\w&&[^_]]\\w*[\\w&&[^_]](?:\\([0-9]+\\)|(?:\\(%[\\w&&[^_]]\\w*[\\w&&[^_]]\\))?)")) {
				Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}
}
