/*
 * Edits the settings of a map dialog: text, map type, latitude, longitude, zoom, height, and
 * marker visibility and color. onCreateView builds the widgets and fills them from the
 * "dataBundle" argument on first creation. fillBuilder writes every field back into a
 * MapDataBuilder without conditions. The color button opens a ColorPickerDialogFragment targeted
 * at this fragment, whose pick lands in the marker color field.
 */
package app.dialog.sub;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Switch;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.BasicDialogVerifier;
import com.zenrotro.uitask.bundle.MapDialogVerifier;

import app.dialog.ChoiceItem;
import app.picker.ColorPickerDialogFragment;

public class MapEditorFragment extends BaseSubFragment<MapDialogVerifier.MapDataBuilder>
        implements View.OnClickListener, ColorPickerDialogFragment.ColorPickerListener {

    private EditText textEdit;
    private Spinner mapTypeSpinner;
    private EditText latitudeEdit;
    private EditText longitudeEdit;
    private EditText zoomEdit;
    private EditText dimEdit;
    private Switch markerSwitch;
    private EditText markerColorEdit;

    /**
     * Stored as a Parcelable under "dataBundle". onCreateView reads it back as a MapDataBuilder,
     * so that is the subtype callers must pass.
     */
    public static MapEditorFragment newInstance(BasicDialogVerifier.BasicDataBundle builder) {

        Bundle args = new Bundle();
        args.putParcelable("dataBundle", builder);

        MapEditorFragment fragment = new MapEditorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onColorPicked(int requestCode, int color) {
        // The request code is not checked, because the only picker opened here uses code 1. "%08x"
        // keeps the alpha byte, so 0xFFFF0000 becomes "ffff0000".
        markerColorEdit.setText(String.format("%08x",color));
    }

    @Override
    protected void fillBuilder(MapDialogVerifier.MapDataBuilder builder) {
        // Unlike the list editor, every field is copied whatever the map type is, so a map type of
        // none (0) still carries its coordinates and marker settings.
        builder.setText(textEdit.getText().toString());
        ChoiceItem item = (ChoiceItem)mapTypeSpinner.getSelectedItem();
        builder.setMapType(item.getValue());
        builder.setLat(latitudeEdit.getText().toString());
        builder.setLon(longitudeEdit.getText().toString());
        builder.setZoom(zoomEdit.getText().toString());
        builder.setMarkerColor(markerColorEdit.getText().toString());
        builder.setShowMarker(markerSwitch.isChecked());
        builder.setHeight(dimEdit.getText().toString());
    }

    @Override
    public void onClick(View v) {
        // Any button other than the color picker is one of the variable buttons and goes to
        // showVariableDialog with its id.
        if(v.getId()==R.id.imageButtonMarkerColor) {
            DialogFragment colorDialog = new ColorPickerDialogFragment();
            colorDialog.setTargetFragment(this, 1);
            colorDialog.show(getFragmentManager(), ColorPickerDialogFragment.TAG);
        } else
             showVariableDialog(v.getId());
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // May be null, and the prefill block checks for it before reading values.
        MapDialogVerifier.MapDataBuilder builder = getArguments().getParcelable("dataBundle");
        View view = inflater.inflate(R.layout.sub_layout_map, container, false);

        mapTypeSpinner = (Spinner)view.findViewById(R.id.spinnerMapType);
        textEdit = (EditText)view.findViewById(R.id.editTextText);
        latitudeEdit = (EditText)view.findViewById(R.id.editTextLatitude);
        longitudeEdit = (EditText)view.findViewById(R.id.editTextLongitude);
        zoomEdit = (EditText)view.findViewById(R.id.editTextZoom);
        dimEdit = (EditText)view.findViewById(R.id.editTextDim);
        markerSwitch = (Switch)view.findViewById(R.id.switchShowMarker);
        markerColorEdit = (EditText)view.findViewById(R.id.editTextMarkerColor);

        // Values and positions differ here: none has value 0 but sits at position 4, after normal
        // (1) through hybrid (4).
        ChoiceItem [] choices = new ChoiceItem[5];
        choices[0] = new ChoiceItem(getString(R.string.map_type_normal), 1);
        choices[1] = new ChoiceItem(getString(R.string.map_type_satellite), 2);
        choices[2] = new ChoiceItem(getString(R.string.map_type_terrain), 3);
        choices[3] = new ChoiceItem(getString(R.string.map_type_hybrid), 4);
        choices[4] = new ChoiceItem(getString(R.string.map_type_none), 0);
        ArrayAdapter<ChoiceItem> adapter = new ArrayAdapter<ChoiceItem>(getActivity(), android.R.layout.simple_list_item_1, choices);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        mapTypeSpinner.setAdapter(adapter);

        // Each variable button is paired with its EditText and shares this fragment's click
        // handler.
        ImageButton textButton = (ImageButton)view.findViewById(R.id.imageButtonTextVar);
        linkButton(textButton, textEdit);
        textButton.setOnClickListener(this);
        ImageButton latButton = (ImageButton)view.findViewById(R.id.imageButtonLatitudeVar);
        linkButton(latButton, latitudeEdit);
        latButton.setOnClickListener(this);
        ImageButton lonButton = (ImageButton)view.findViewById(R.id.imageButtonLongitudeVar);
        linkButton(lonButton, longitudeEdit);
        lonButton.setOnClickListener(this);
        ImageButton dimButton = (ImageButton)view.findViewById(R.id.imageButtonDimVar);
        linkButton(dimButton, dimEdit);
        dimButton.setOnClickListener(this);
        ImageButton zoomButton = (ImageButton)view.findViewById(R.id.imageButtonZoomVar);
        linkButton(zoomButton, zoomEdit);
        zoomButton.setOnClickListener(this);
        ImageButton colorVarButton = (ImageButton)view.findViewById(R.id.imageButtonMarkerColorVar);
        linkButton(colorVarButton, markerColorEdit);
        colorVarButton.setOnClickListener(this);
        ImageButton colorButton = (ImageButton)view.findViewById(R.id.imageButtonMarkerColor);
        colorButton.setOnClickListener(this);

        // Prefilled only when there is no saved state, so values restored into the views survive
        // recreation.
        if(builder!=null && savedInstanceState==null) {
            textEdit.setText(builder.getText());
            // A stored type of 0 (none) is translated by ChoiceItem.findPosition to a position,
            // which should be 4 given the order of the choices above.
            mapTypeSpinner.setSelection(ChoiceItem.findPosition(adapter, builder.getMapType()));
            latitudeEdit.setText(builder.getLat());
            longitudeEdit.setText(builder.getLon());
            zoomEdit.setText(builder.getZoom());
            dimEdit.setText(builder.getHeight());
            markerColorEdit.setText(builder.getMarkerColor());
            markerSwitch.setChecked(builder.isShowMarker());
        }

        return view;
    }
}
