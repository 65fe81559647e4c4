/*
 * Edits the seek-bar dialog settings held in a SeekBarDataBuilder, in the same pattern as the
 * progress editor but without a type spinner. The builder travels as the "dataBundle" argument and
 * fills the four fields on first creation. fillBuilder copies their raw text back. The colour
 * button opens a picker that targets this fragment, and its pick returns through onColorPicked.
 */
package app.dialog.sub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.picker.ColorPickerDialogFragment;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.SeekBarDialogVerifier;

/**
 * Sub-editor of the seek-bar dialog: current and maximum value, colour and text.
 */
public class SeekBarSubFragment
		extends BaseSubFragment<SeekBarDialogVerifier.SeekBarDataBuilder> implements View.OnClickListener, ColorPickerDialogFragment.ColorPickerListener {

	private EditText currentField;
	private EditText maxField;
	private EditText colorField;
	private EditText textField;

	public static SeekBarSubFragment newInstance(SeekBarDialogVerifier.SeekBarDataBuilder initialData) {
		SeekBarSubFragment fragment = new SeekBarSubFragment();

		Bundle b = new Bundle();
		b.putParcelable("dataBundle", initialData);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onColorPicked(int dialogId, int color) {
		// Writes eight hex digits, alpha first; for example, 0x80FF0000 gives "80ff0000".
		colorField.setText(String.format("%08x", color));
	}

	/**
	 * Valid only after onCreateView has set the fields. Values go into the builder as typed, with
	 * no parsing or range check here.
	 */
	@Override
	public void fillBuilder(SeekBarDialogVerifier.SeekBarDataBuilder dataBuilder) {
		dataBuilder.setCurrentProgress(this.currentField.getText().toString());
		dataBuilder.setMaxProgress(this.maxField.getText().toString());
		dataBuilder.setSeekBarColor(this.colorField.getText().toString());
		dataBuilder.setText(this.textField.getText().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageButtonColor:
				ColorPickerDialogFragment cpfragment = new ColorPickerDialogFragment();
				// The target fragment lets the picker deliver its colour to onColorPicked of this
				// instance.
				cpfragment.setTargetFragment(this, 1);
				cpfragment.show(getFragmentManager(), ColorPickerDialogFragment.TAG);
				break;
			default:
				showVariableDialog(v.getId());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Null when newInstance was given null; the check below then leaves the form empty.
		final SeekBarDialogVerifier.SeekBarDataBuilder initialData = getArguments().getParcelable("dataBundle");
		View myFragmentView = inflater.inflate(R.layout.sub_layout_seekbar, container, false);
		this.currentField = (EditText) myFragmentView.findViewById(R.id.editTextCurrent);
		this.maxField = (EditText) myFragmentView.findViewById(R.id.editTextMax);
		this.colorField = (EditText) myFragmentView.findViewById(R.id.editTextColor);
		this.textField = (EditText) myFragmentView.findViewById(R.id.editTextText);

		linkVariableButton(myFragmentView, R.id.imageButtonCurrentVar, this.currentField, this);
		linkVariableButton(myFragmentView, R.id.imageButtonMaxVar, this.maxField, this);
		linkVariableButton(myFragmentView, R.id.imageButtonColorVar, this.colorField, this);
		linkVariableButton(myFragmentView, R.id.imageButtonTextVar, this.textField, this);
		myFragmentView.findViewById(R.id.imageButtonColor).setOnClickListener(this);

		//if no state has been saved and there's an initial data to display
		if(initialData != null && savedInstanceState == null) {
			// Saved state wins on recreation: the EditTexts restore their text themselves, and
			// writing the initial values again would discard edits.
			this.currentField.setText(initialData.getCurrentProgress());
			this.maxField.setText(initialData.getMaxProgress());
			this.colorField.setText(initialData.getSeekBarColor());
			this.textField.setText(initialData.getText());
		}

		return myFragmentView;
	}
}
