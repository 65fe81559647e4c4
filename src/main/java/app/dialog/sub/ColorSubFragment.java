/*
 * Edits the settings of a color dialog: whether to show alpha, whether to show hex, and the start
 * color as text. onCreateView inflates the layout, stores the two switches and the text field, and
 * on first creation copies the ColorDataBuilder passed through the arguments into them. The
 * palette button opens a ColorPickerDialogFragment whose pick comes back through onColorPicked as
 * hex text, while the variable button goes to showVariableDialog. fillBuilder, reached through
 * applyTo, reads the widgets back into a builder, so it needs onCreateView to have run first.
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
import com.zenrotro.uitask.bundle.ColorDialogVerifier;

public class ColorSubFragment
		extends BaseSubFragment<ColorDialogVerifier.ColorDataBuilder> implements View.OnClickListener, ColorPickerDialogFragment.ColorPickerListener {


	private EditText colorText;
	private Switch showAlphaSwitch;
	private Switch showHexSwitch;



	/**
	 * The bundle goes under "dataBundle", the key onCreateView reads back; a null bundle is
	 * accepted and only means nothing is prefilled.
	 */
	public static ColorSubFragment newInstance(BasicDialogVerifier.BasicDataBundle initialData) {
		ColorSubFragment colorSubFragment = new ColorSubFragment();

		Bundle b = new Bundle();
		b.putParcelable("dataBundle", initialData);
		colorSubFragment.setArguments(b);
		return colorSubFragment;
	}

	/**
	 * Zero-pads to eight lowercase hex digits, so 0xFF00FF00 becomes "ff00ff00" and 0x10 becomes
	 * "00000010"; dialogId is not checked, so any pick lands in colorText.
	 */
	@Override
	public void onColorPicked(int dialogId, int color) {
		colorText.setText(String.format("%08x", color));
	}



	/**
	 * The argument must really be a ColorDataBuilder, since applyTo casts whatever bundle it gets;
	 * another type fails with ClassCastException here.
	 */
	@Override
	public void fillBuilder(ColorDialogVerifier.ColorDataBuilder dataBuilder) {
		dataBuilder.setAlpha(showAlphaSwitch.isChecked());
		dataBuilder.setHex(showHexSwitch.isChecked());
		dataBuilder.setStartColor(colorText.getText().toString());
	}




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageButtonColor:
				ColorPickerDialogFragment cpfragment = new ColorPickerDialogFragment();
				// Sets this fragment as the picker's target fragment with request code 1.
				cpfragment.setTargetFragment(this, 1);
				cpfragment.show(getFragmentManager(), ColorPickerDialogFragment.TAG);
				break;
			// Every other registered click, here only the variable button, is passed on by its
			// view id.
			default:
				showVariableDialog(v.getId());
		}
	}


	//
	// LIFECYCLE
	//



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A stored bundle that is not a ColorDataBuilder fails with ClassCastException on this
		// assignment.
		final ColorDialogVerifier.ColorDataBuilder initialData = getArguments().getParcelable("dataBundle");
		View myFragmentView = inflater.inflate(R.layout.sub_layout_color, container, false);
		this.showAlphaSwitch = (Switch) myFragmentView.findViewById(R.id.switchShowAlpha);
		this.showHexSwitch = (Switch) myFragmentView.findViewById(R.id.switchShowHex);
		this.colorText = (EditText) myFragmentView.findViewById(R.id.editTextColor);


		ImageButton colorGetVarButton = (ImageButton) myFragmentView.findViewById(R.id.imageButtonColorVar);
		linkButton(colorGetVarButton, this.colorText);
		colorGetVarButton.setOnClickListener(this);

		ImageButton colorButton = (ImageButton) myFragmentView.findViewById(R.id.imageButtonColor);
		colorButton.setOnClickListener(this);

		//if no state has been saved and there's an initial data to display
		if(initialData != null && savedInstanceState == null) {
			// Skipped on recreation so the widget state the framework restores is not overwritten
			// by the arguments.
			this.showAlphaSwitch.setChecked(initialData.isAlpha());
			this.showHexSwitch.setChecked(initialData.isHex());
			this.colorText.setText(initialData.getStartColor());
		}

		return myFragmentView;
	}
}
