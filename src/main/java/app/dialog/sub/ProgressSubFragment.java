/*
 * Edits the progress-dialog settings held in a ProgressDataBuilder. newInstance stores the builder
 * as the "dataBundle" argument. onCreateView inflates the form, fills it from that argument on
 * first creation only, and wires the variable and colour buttons. fillBuilder later copies the
 * spinner value and the raw field text back into a builder. The colour button opens a
 * ColorPickerDialogFragment that targets this fragment, and the picked colour comes back through
 * onColorPicked.
 */
package app.dialog.sub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import app.dialog.ChoiceItem;
import app.picker.ColorPickerDialogFragment;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.ProgressDialogVerifier;

/**
 * Sub-editor of the progress dialog: spinner type, current and maximum progress, bar colour and
 * text.
 */
public class ProgressSubFragment
		extends BaseSubFragment<ProgressDialogVerifier.ProgressDataBuilder> implements View.OnClickListener, ColorPickerDialogFragment.ColorPickerListener {

	private Spinner typeSpinner;
	private EditText currentField;
	private EditText maxField;
	private EditText colorField;
	private EditText textField;

	public static ProgressSubFragment newInstance(ProgressDialogVerifier.ProgressDataBuilder initialData) {
		ProgressSubFragment fragment = new ProgressSubFragment();

		Bundle b = new Bundle();
		b.putParcelable("dataBundle", initialData);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void onColorPicked(int dialogId, int color) {
		// Writes eight lowercase hex digits, alpha first. A negative int prints in its unsigned
		// form, so opaque green 0xFF00FF00 becomes "ff00ff00".
		colorField.setText(String.format("%08x", color));
	}

	/**
	 * Reads the views created in onCreateView, so it must not run before them. Text is passed on
	 * unchecked, and an empty field gives an empty string.
	 */
	@Override
	public void fillBuilder(ProgressDialogVerifier.ProgressDataBuilder dataBuilder) {
		dataBuilder.setSpinnerType(((ChoiceItem) this.typeSpinner.getSelectedItem()).getValue());
		dataBuilder.setCurrentProgress(this.currentField.getText().toString());
		dataBuilder.setMaxProgress(this.maxField.getText().toString());
		dataBuilder.setProgressBarColor(this.colorField.getText().toString());
		dataBuilder.setText(this.textField.getText().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageButtonColor:
				ColorPickerDialogFragment cpfragment = new ColorPickerDialogFragment();
				// Uses request code 1 with this fragment as target, so the picker can report back
				// to onColorPicked on this instance.
				cpfragment.setTargetFragment(this, 1);
				cpfragment.show(getFragmentManager(), ColorPickerDialogFragment.TAG);
				break;
			default:
				showVariableDialog(v.getId());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read on every creation, but used only when there is no saved state.
		final ProgressDialogVerifier.ProgressDataBuilder initialData = getArguments().getParcelable("dataBundle");
		View myFragmentView = inflater.inflate(R.layout.sub_layout_progress, container, false);
		this.typeSpinner = (Spinner) myFragmentView.findViewById(R.id.spinnerType);
		this.currentField = (EditText) myFragmentView.findViewById(R.id.editTextCurrent);
		this.maxField = (EditText) myFragmentView.findViewById(R.id.editTextMax);
		this.colorField = (EditText) myFragmentView.findViewById(R.id.editTextColor);
		this.textField = (EditText) myFragmentView.findViewById(R.id.editTextText);

		// Type 0 is the bar with count and percentage, 1 the spinner.
		ChoiceItem[] choices = {
				new ChoiceItem(getString(R.string.determinate), 0),
				new ChoiceItem(getString(R.string.indeterminate), 1)};
		ArrayAdapter<ChoiceItem> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, choices);
		adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		this.typeSpinner.setAdapter(adapter);

		linkVariableButton(myFragmentView, R.id.imageButtonCurrentVar, this.currentField, this);
		linkVariableButton(myFragmentView, R.id.imageButtonMaxVar, this.maxField, this);
		linkVariableButton(myFragmentView, R.id.imageButtonColorVar, this.colorField, this);
		linkVariableButton(myFragmentView, R.id.imageButtonTextVar, this.textField, this);
		myFragmentView.findViewById(R.id.imageButtonColor).setOnClickListener(this);

		//if no state has been saved and there's an initial data to display
		if(initialData != null && savedInstanceState == null) {
			// On recreation the spinner and the EditTexts restore their own saved state, so
			// refilling them from the arguments would overwrite the user's edits.
			this.typeSpinner.setSelection(ChoiceItem.findPosition(adapter, initialData.getSpinnerType()));
			this.currentField.setText(initialData.getCurrentProgress());
			this.maxField.setText(initialData.getMaxProgress());
			this.colorField.setText(initialData.getProgressBarColor());
			this.textField.setText(initialData.getText());
		}

		return myFragmentView;
	}
}
