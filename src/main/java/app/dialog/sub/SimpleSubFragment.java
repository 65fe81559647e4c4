/*
 * Edits the text of a simple dialog. The SimpleDataBuilder passed to newInstance is kept as the
 * "dataBundle" argument and shown in the text field on first creation. fillBuilder writes the
 * field's current text back into a builder.
 */
package app.dialog.sub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.SimpleDialogVerifier;

/**
 * Sub-editor of the simple dialog: its text.
 */
public class SimpleSubFragment
		extends BaseSubFragment<SimpleDialogVerifier.SimpleDataBuilder> implements View.OnClickListener {

	private EditText textField;

	public static SimpleSubFragment newInstance(SimpleDialogVerifier.SimpleDataBuilder initialData) {
		SimpleSubFragment fragment = new SimpleSubFragment();

		Bundle b = new Bundle();
		b.putParcelable("dataBundle", initialData);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	public void fillBuilder(SimpleDialogVerifier.SimpleDataBuilder dataBuilder) {
		dataBuilder.setText(this.textField.getText().toString());
	}

	@Override
	public void onClick(View v) {
		// Only the text-variable button registers this listener, so every click here asks for the
		// variable dialog.
		showVariableDialog(v.getId());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final SimpleDialogVerifier.SimpleDataBuilder initialData = getArguments().getParcelable("dataBundle");
		View myFragmentView = inflater.inflate(R.layout.sub_layout_simple, container, false);
		this.textField = (EditText) myFragmentView.findViewById(R.id.editTextText);

		ImageButton textGetVarButton = (ImageButton) myFragmentView.findViewById(R.id.imageButtonTextVar);
		linkButton(textGetVarButton, this.textField);
		textGetVarButton.setOnClickListener(this);

		//if no state has been saved and there's an initial data to display
		if(initialData != null && savedInstanceState == null) {
			// When restored from saved state, the EditText keeps the user's text, so the initial
			// value is written only on first creation.
			this.textField.setText(initialData.getText());
		}

		return myFragmentView;
	}
}
