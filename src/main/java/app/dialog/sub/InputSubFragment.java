/*
 * Edits an input dialog: prompt text, input type, prefilled text, hint, input color and the name
 * of the output variable. onCreateView inflates the layout, keeps the fields, fills the type
 * spinner with label and InputType flag pairs, links a variable button to each of the four text
 * fields, and on first creation copies the InputDataBuilder from the arguments into them. The
 * palette button opens a ColorPickerDialog for this fragment, and onColorSelected writes the
 * returned color string into the color field. fillBuilder, called through applyTo, copies the
 * widgets, including the selected flag value, into the builder after onCreateView.
 */
package app.dialog.sub;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import app.dialog.ChoiceItem;
import app.picker.ColorPickerDialog;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.BasicDialogVerifier;
import com.zenrotro.uitask.bundle.InputDialogVerifier;

public class InputSubFragment
		extends BaseSubFragment<InputDialogVerifier.InputDataBuilder> implements View.OnClickListener, ColorPickerDialog.OnColorSelectedListener {



	private EditText textField;
	private Spinner typeSpinner;
	private EditText prefilledField;
	private EditText hintField;
	private EditText colorField;
	private EditText outputVarField;




	/**
	 * Puts the bundle under "dataBundle" for onCreateView; a null bundle only skips the prefill.
	 */
	public static InputSubFragment newInstance(BasicDialogVerifier.BasicDataBundle initialData) {
		InputSubFragment inputSubFragment = new InputSubFragment();

		Bundle b = new Bundle();
		b.putParcelable("dataBundle", initialData);
		inputSubFragment.setArguments(b);
		return inputSubFragment;
	}


	/**
	 * The color already arrives as a string and is written as is; dialogId is ignored, so every
	 * selection fills colorField.
	 */
	@Override
	public void onColorSelected(int dialogId, String stringColor) {
		colorField.setText(stringColor);
	}



	/**
	 * applyTo casts the bundle, so anything other than an InputDataBuilder throws
	 * ClassCastException at this call.
	 */
	@Override
	public void fillBuilder(InputDialogVerifier.InputDataBuilder dataBuilder) {
		// The spinner's adapter only holds ChoiceItem objects, so this cast holds; the builder
		// receives the combined InputType flags of the chosen entry.
		dataBuilder.setInputType(((ChoiceItem)this.typeSpinner.getSelectedItem()).getValue());
		dataBuilder.setText(this.textField.getText().toString());
		dataBuilder.setTextPrefilled(this.prefilledField.getText().toString());
		dataBuilder.setHint(this.hintField.getText().toString());
		dataBuilder.setInputColor(this.colorField.getText().toString());
		dataBuilder.setOutputVariable(this.outputVarField.getText().toString());
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageButtonColor:
				// Shows ColorPickerDialog for this fragment with request code 1.
				ColorPickerDialog.showForFragment(this, 1);
				break;
			default:
				// Reached by the four variable buttons, whose view ids go to showVariableDialog.
				showVariableDialog(v.getId());
		}
	}


	//
	// LIFECYCLE
	//



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A stored bundle of another type makes this generic assignment throw ClassCastException.
		final InputDialogVerifier.InputDataBuilder initialData = getArguments().getParcelable("dataBundle");
		View myFragmentView = inflater.inflate(R.layout.sub_layout_input, container, false);
		this.textField = (EditText) myFragmentView.findViewById(R.id.editTextText);
		this.prefilledField = (EditText) myFragmentView.findViewById(R.id.editTextPrefilled);
		this.typeSpinner = (Spinner) myFragmentView.findViewById(R.id.spinnerInputType);
		this.hintField = (EditText) myFragmentView.findViewById(R.id.editTextHint);
		this.colorField = (EditText) myFragmentView.findViewById(R.id.editTextColor);
		this.outputVarField = (EditText) myFragmentView.findViewById(R.id.editTextOutputVariable);



		ArrayAdapter<ChoiceItem> spinnerAdapter;
		// Each value ORs a class with a variation or flag using the public InputType constants.
		// For example, decimal number is TYPE_CLASS_NUMBER 0x2 | TYPE_NUMBER_FLAG_DECIMAL 0x2000 =
		// 0x2002, and text password is 0x1 | 0x80 = 0x81. The array order is the spinner order, so
		// the plain text entry at position 0 is selected when nothing is prefilled.
		ChoiceItem choices[] = {
				new ChoiceItem(getString(R.string.input_type_text), InputType.TYPE_CLASS_TEXT),
				new ChoiceItem(getString(R.string.input_type_datetime), InputType.TYPE_CLASS_DATETIME),
				new ChoiceItem(getString(R.string.input_type_number), InputType.TYPE_CLASS_NUMBER),
				new ChoiceItem(getString(R.string.input_type_phone), InputType.TYPE_CLASS_PHONE),
				new ChoiceItem(getString(R.string.input_type_date), InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE),
				new ChoiceItem(getString(R.string.input_type_time), InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME),
				new ChoiceItem(getString(R.string.input_type_num_dec), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL),
				new ChoiceItem(getString(R.string.input_type_num_sig), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED),
				new ChoiceItem(getString(R.string.input_type_num_psw), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD),
				new ChoiceItem(getString(R.string.input_type_text_cap), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS),
				new ChoiceItem(getString(R.string.input_type_text_multi), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE),
				new ChoiceItem(getString(R.string.input_type_text_email), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS),
				new ChoiceItem(getString(R.string.input_type_text_password), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD),
		};
		// A new adapter is built on every onCreateView, so the labels follow the current string
		// resources.
		spinnerAdapter = new ArrayAdapter<>(this.getActivity(), android.R.layout.simple_list_item_1, choices);
		// The closed spinner uses simple_list_item_1 rows, while the open list uses the one-line
		// dropdown layout.
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
		this.typeSpinner.setAdapter(spinnerAdapter);


		ImageButton textGetVarButton = (ImageButton) myFragmentView.findViewById(R.id.imageButtonTextVar);
		linkButton(textGetVarButton, this.textField);
		textGetVarButton.setOnClickListener(this);

		ImageButton prefilledGetVarButton = (ImageButton) myFragmentView.findViewById(R.id.imageButtonPrefilledVar);
		linkButton(prefilledGetVarButton, this.prefilledField);
		prefilledGetVarButton.setOnClickListener(this);

		ImageButton hintGetVarButton = (ImageButton) myFragmentView.findViewById(R.id.imageButtonHintVar);
		linkButton(hintGetVarButton, this.hintField);
		hintGetVarButton.setOnClickListener(this);

		ImageButton colorGetVarButton = (ImageButton) myFragmentView.findViewById(R.id.imageButtonColorVar);
		linkButton(colorGetVarButton, this.colorField);
		colorGetVarButton.setOnClickListener(this);

		// The color field also has a variable button, so a color can be typed, taken from a
		// variable, or picked.
		ImageButton colorButton = (ImageButton) myFragmentView.findViewById(R.id.imageButtonColor);
		colorButton.setOnClickListener(this);

		//if no state has been saved and there's an initial data to display
		if(initialData != null && savedInstanceState == null) {
			// findPosition converts the stored flag value into a position in this adapter, so the
			// adapter must be set before this call.
			this.typeSpinner.setSelection(ChoiceItem.findPosition(spinnerAdapter, initialData.getInputType()));
			// The remaining fields are prefilled only on first creation, which keeps the widget
			// state restored on recreation.
			this.textField.setText(initialData.getText());
			this.prefilledField.setText(initialData.getTextPrefilled());
			this.hintField.setText(initialData.getHint());
			this.colorField.setText(initialData.getInputColor());
			this.outputVarField.setText(initialData.getOutputVariable());
		}

		return myFragmentView;
	}

}
