/*
 * Edits a fingerprint dialog's text, sub text, image color and a hide-background switch.
 * onCreateView inflates the layout, keeps the three text fields and the switch, links a variable
 * button to each text field, and on first creation prefills them from the FingerprintDataBuilder
 * in the arguments. The palette button opens a ColorPickerDialogFragment targeting this fragment,
 * and the picked color is written as hex text into the color field through onColorPicked. Every
 * other click goes to showVariableDialog. fillBuilder, called through applyTo, copies the widgets
 * into the builder and needs the fields onCreateView sets.
 */
package app.dialog.sub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;

import app.picker.ColorPickerDialogFragment;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.BasicDialogVerifier;
import com.zenrotro.uitask.bundle.FingerprintDialogVerifier;

public class FingerprintSubFragment
		extends BaseSubFragment<FingerprintDialogVerifier.FingerprintDataBuilder> implements View.OnClickListener, ColorPickerDialogFragment.ColorPickerListener {


	private EditText textField;
	private EditText subTextField;
	private EditText colorField;
	private Switch hideBackgroundSwitch;



	/**
	 * Stores the bundle under "dataBundle" for onCreateView; passing null just leaves the form
	 * empty.
	 */
	public static FingerprintSubFragment newInstance(BasicDialogVerifier.BasicDataBundle initialData) {
		FingerprintSubFragment dialogSubFragment = new FingerprintSubFragment();

		Bundle b = new Bundle();
		b.putParcelable("dataBundle", initialData);
		dialogSubFragment.setArguments(b);
		return dialogSubFragment;
	}

	/**
	 * Formats as eight zero-padded lowercase hex digits; a negative int such as 0xFF000000 appears
	 * as "ff000000". The dialog id is ignored.
	 */
	@Override
	public void onColorPicked(int dialogId, int color) {
		colorField.setText(String.format("%08x", color));
	}



	/**
	 * Called through applyTo, which casts the bundle, so a bundle that is not a
	 * FingerprintDataBuilder fails here with ClassCastException.
	 */
	@Override
	public void fillBuilder(FingerprintDialogVerifier.FingerprintDataBuilder dataBuilder) {
		dataBuilder.setText(this.textField.getText().toString());
		dataBuilder.setSubText(this.subTextField.getText().toString());
		dataBuilder.setImgColor(this.colorField.getText().toString());
		dataBuilder.setHideBackground(hideBackgroundSwitch.isChecked());
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageButtonColor:
				ColorPickerDialogFragment cpfragment = new ColorPickerDialogFragment();
				cpfragment.setTargetFragment(this, 1);
				cpfragment.show(getFragmentManager(), ColorPickerDialogFragment.TAG);
				break;
			// Reached by the three variable buttons, whose ids tell showVariableDialog which one
			// was pressed.
			default:
				showVariableDialog(v.getId());
		}
	}


	//
	// LIFECYCLE
	//



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The unchecked generic return is bound to FingerprintDataBuilder here, so a different
		// stored type throws on assignment.
		final FingerprintDialogVerifier.FingerprintDataBuilder initialData = getArguments().getParcelable("dataBundle");
		View myFragmentView = inflater.inflate(R.layout.sub_layout_fingerprint, container, false);
		this.textField = (EditText) myFragmentView.findViewById(R.id.editTextText);
		this.subTextField = (EditText) myFragmentView.findViewById(R.id.editTextSubText);
		this.colorField = (EditText) myFragmentView.findViewById(R.id.editTextColor);
		this.hideBackgroundSwitch = (Switch) myFragmentView.findViewById(R.id.switchHideBackground);


		ImageButton textGetVarButton = (ImageButton) myFragmentView.findViewById(R.id.imageButtonTextVar);
		linkButton(textGetVarButton, this.textField);
		textGetVarButton.setOnClickListener(this);

		ImageButton subTextGetVarButton = (ImageButton) myFragmentView.findViewById(R.id.imageButtonSubTextVar);
		linkButton(subTextGetVarButton, this.subTextField);
		subTextGetVarButton.setOnClickListener(this);

		// The color field has both a variable button and the palette button below, so a color may
		// be typed, taken from a variable, or picked.
		ImageButton colorGetVarButton = (ImageButton) myFragmentView.findViewById(R.id.imageButtonColorVar);
		linkButton(colorGetVarButton, this.colorField);
		colorGetVarButton.setOnClickListener(this);

		ImageButton colorButton = (ImageButton) myFragmentView.findViewById(R.id.imageButtonColor);
		colorButton.setOnClickListener(this);


		//if no state has been saved and there's an initial data to display
		if(initialData != null && savedInstanceState == null) {
			// Runs only on the first creation; on recreation the framework's restored widget state
			// is left as it is.
			this.textField.setText(initialData.getText());
			this.subTextField.setText(initialData.getSubText());
			this.colorField.setText(initialData.getImgColor());
			this.hideBackgroundSwitch.setChecked(initialData.isHideBackground());
		}

		return myFragmentView;
	}
}
