package app.dialog.sub;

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

}
