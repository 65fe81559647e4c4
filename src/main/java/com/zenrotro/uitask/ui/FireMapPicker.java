/*
 * Sets up a map point-picker action with its own layout instead of a builder fragment.
 * setupContent must run first, because it finds the latitude, longitude and zoom fields and the
 * map-type spinner that every other method reads. The fields start empty or, on first creation,
 * are filled from a valid incoming Bundle. buildResultBundle passes their text and the selected
 * map type to MapPickerVerifier.buildMapBundle, and getDataKeys lists only the extras whose fields
 * are filled.
 */
package com.zenrotro.uitask.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenrotro.uitask.R;
import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

import app.dialog.request.MapPickerVerifier;

import app.dialog.PluginActivity;
import app.dialog.ChoiceItem;

public class FireMapPicker extends PluginActivity implements View.OnClickListener {

	/**
	 * These views are assigned in setupContent and stay null until it has run.
	 */
	private EditText latitudeInput;
	private EditText longitudeInput;
	private EditText zoomInput;
	private Spinner mapTypeSpinner;
	
	public FireMapPicker() {
		super(MapPickerVerifier.class);
	}
	
	@Override
	protected int getTimeoutMillis() {
		// The timeout given to the base class is 30,000 milliseconds, that is 30 seconds.
		return 30000;
	}
	
	@Override
	public boolean canSave() {
		
		// Unlike the map dialog, empty coordinates are allowed here and skip validation. A filled
		// latitude must be a number from -90 to 90 or a variable reference matching the pattern,
		// for example %lat or %pos(1).
		if (!latitudeInput.getText().toString().isEmpty()) {
			float lat = 0;
			try {
				lat = Float.parseFloat(latitudeInput.getText().toString());
				if (lat < -90 || lat > 90) {
					Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
					return false;
				}
			} catch (Exception e) {
				if (!latitudeInput.getText().toString().matches("%[\\w&&[^_]]\\w*[\\w&&[^_]](?:\\([0-9]+\\)|(?:\\(%[\\w&&[^_]]\\w*[\\w&&[^_]]\\))?)")) {
					Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}
		// Longitude follows the same rule with a range of -180 to 180. The zoom field is never
		// validated.
		if (!longitudeInput.getText().toString().isEmpty()) {
			float lon = 0;
			try {
				lon = Float.parseFloat(longitudeInput.getText().toString());
				if (lon < -180 || lon > 180) {
					Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
					return false;
				}
			} catch (Exception e) {
				if (!longitudeInput.getText().toString().matches("%[\\w&&[^_]]\\w*[\\w&&[^_]](?:\\([0-9]+\\)|(?:\\(%[\\w&&[^_]]\\w*[\\w&&[^_]]\\))?)")) {
					Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
					return false;
				}
			}
		}
		return true;
	}

	@Override
	protected String getBlurb() {
		// The cast holds because setupContent fills the spinner only with ChoiceItem entries.
		// Calling this before setupContent would fail on the null spinner.
		String mapType = ((ChoiceItem) mapTypeSpinner.getSelectedItem()).getLabel();
		return getString(R.string.blurb_map_picker, mapType);
	}

	@Override
	protected Bundle buildResultBundle() {
		// The ChoiceItem value is the GoogleMap map-type constant set in setupContent, so the
		// saved integer is that constant, not the spinner position.
		int mapType = ((ChoiceItem) mapTypeSpinner.getSelectedItem()).getValue();
		return MapPickerVerifier.buildMapBundle(mapType, latitudeInput.getText().toString(), longitudeInput.getText().toString(), 
				zoomInput.getText().toString());
	}
	
	@Override
	public void onClick(View v) {
		// Only the three variable buttons are registered with this listener, so the id passed on
		// is always one of theirs.
		showVariableDialog(v.getId());	
	}

	@Override
	protected List<String> getExtraVariables() {
		// Starts from an empty list instead of the base class's extras, so only %utlat and %utlon
		// are offered, each as name, newline, title, newline.
		List<String> vars= new ArrayList<String>();
		vars.add("%utlat\n" + getString(R.string.utlat_title) + "\n");
		vars.add("%utlon\n" + getString(R.string.utlon_title) + "\n");
		return vars;
	}

	@Override
	protected List<String> getDataKeys(){
		// A key appears only for a non-empty field, so with only latitude filled the list holds
		// just the LATITUDE key. The map type key is never listed.
		List<String> list = new ArrayList<String>();
		if (!latitudeInput.getText().toString().isEmpty())
			list.add("com.zenrotro.uitask.extra.LATITUDE");
		if (!longitudeInput.getText().toString().isEmpty())
			list.add("com.zenrotro.uitask.extra.LONGITUDE");
		if (!zoomInput.getText().toString().isEmpty())
			list.add("com.zenrotro.uitask.extra.ZOOM");
		
		return list;
	}
	
	@Override
	protected void setupContent(Bundle savedState, Bundle intentData) {
		setContentView(R.layout.fire_map_point_picker);

		mapTypeSpinner = (Spinner) findViewById(R.id.spinnerMapType);
		latitudeInput = (EditText) findViewById(R.id.editTextLatitude);
		longitudeInput = (EditText) findViewById(R.id.editTextLongitude);
		zoomInput = (EditText) findViewById(R.id.editTextZoom);
		
		// setup map type spinner
		final ChoiceItem[] data = new ChoiceItem[5];
		data[0] = new ChoiceItem(getString(R.string.map_type_normal), GoogleMap.MAP_TYPE_NORMAL);	
		data[1] = new ChoiceItem(getString(R.string.map_type_satellite), GoogleMap.MAP_TYPE_SATELLITE);
		data[2] = new ChoiceItem(getString(R.string.map_type_terrain), GoogleMap.MAP_TYPE_TERRAIN);
		data[3] = new ChoiceItem(getString(R.string.map_type_hybrid), GoogleMap.MAP_TYPE_HYBRID);
		data[4] = new ChoiceItem(getString(R.string.map_type_none), GoogleMap.MAP_TYPE_NONE);
		ArrayAdapter<ChoiceItem> adapter = new ArrayAdapter<ChoiceItem>(this, android.R.layout.simple_list_item_1, data);    
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        mapTypeSpinner.setAdapter(adapter);		
        
		// Each variable button is linked to its field and sends its clicks to onClick above.
		ImageButton latitudeVar = (ImageButton) findViewById(R.id.imageButtonLatitudeVar);
		linkButton(latitudeVar, latitudeInput);
		latitudeVar.setOnClickListener(this);
		ImageButton longitudeVar = (ImageButton) findViewById(R.id.imageButtonLongitudeVar);
		linkButton(longitudeVar, longitudeInput);
		longitudeVar.setOnClickListener(this); 
		ImageButton zoomVar = (ImageButton) findViewById(R.id.imageButtonZoomVar);
		linkButton(zoomVar, zoomInput);
		zoomVar.setOnClickListener(this); 
		

		// Intent values are applied only on first creation, when savedState is null, and only if
		// the Bundle passes isBundleValid; otherwise the fields are left as they are.
		if (savedState == null && isBundleValid(intentData)) {
			mapTypeSpinner.setSelection(ChoiceItem.findPosition(adapter, intentData.getInt("com.zenrotro.uitask.extra.MAP_TYPE")));
			latitudeInput.setText(intentData.getString("com.zenrotro.uitask.extra.LATITUDE"));
			longitudeInput.setText(intentData.getString("com.zenrotro.uitask.extra.LONGITUDE"));
			zoomInput.setText(intentData.getString("com.zenrotro.uitask.extra.ZOOM"));
		}
	}
}
