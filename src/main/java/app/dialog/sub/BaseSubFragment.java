package app.dialog.sub;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import app.dialog.BaseEditFragment;

import com.zenrotro.uitask.bundle.BasicDialogVerifier;

public abstract class BaseSubFragment<T extends BasicDialogVerifier.BasicDataBundle> extends BaseEditFragment {


	protected abstract void fillBuilder(T dataBuilder);

	@Override
	@SuppressWarnings("unchecked")
	public final void applyTo(BasicDialogVerifier.BasicDataBundle dataBundle) {
		// The cast is unchecked. A bundle of the wrong subtype fails only inside the subclass's
		// fillBuilder.
		fillBuilder((T)dataBundle);
	}

	/**
	 * Links the variable button with this id to its field and sends the button's clicks to the
	 * listener.
	 */
	protected void linkVariableButton(View root, int buttonId, EditText field, View.OnClickListener listener) {
		ImageButton button = (ImageButton) root.findViewById(buttonId);
		linkButton(button, field);
		button.setOnClickListener(listener);
	}

}
