/*
 * Configures a progress-dialog action on BundleEditorActivity, with a ProgressSubFragment editing
 * a ProgressDataBuilder. In getBlurb, spinner type 0 is the determinate style. Only that style has
 * its maximum and current progress checked in canSave; any other type saves without checks.
 */
package com.zenrotro.uitask.ui;

import app.dialog.sub.BaseSubFragment;
import app.dialog.sub.ProgressSubFragment;

import android.os.Bundle;
import android.widget.Toast;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.ProgressDialogVerifier;

import app.dialog.BundleEditorActivity;

public class FireProgressDialog extends BundleEditorActivity<ProgressDialogVerifier.ProgressDataBuilder> {

	public FireProgressDialog() {
		super(ProgressDialogVerifier.class);
	}

	@Override
	protected boolean isEditing() {
		return true;
	}

	@Override
	protected ProgressDialogVerifier.ProgressDataBuilder createDefaultBuilder() {
		return new ProgressDialogVerifier.ProgressDataBuilder();
	}

	@Override
	protected ProgressDialogVerifier.ProgressDataBuilder createBuilderFrom(Bundle intent) {
		return new ProgressDialogVerifier.ProgressDataBuilder(intent);
	}

	@Override
	protected BaseSubFragment<ProgressDialogVerifier.ProgressDataBuilder> createEditorFragment(ProgressDialogVerifier.ProgressDataBuilder builder) {
		return ProgressSubFragment.newInstance(builder);
	}

	@Override
	public String getMenuSubtitle() {
		return getString(R.string.menu_progress);
	}

	@Override
	protected String getBlurb() {
		if (builder.getSpinnerType() == 0)
			return getString(R.string.blurb_progress, getString(R.string.determinate));
		else
			return getString(R.string.blurb_progress, getString(R.string.indeterminate));
	}
	
	@Override
	public boolean canSave() {
		if (builder.getSpinnerType() == 0) {
				
			boolean maxIsVar = false;
			String maxValue = builder.getMaxProgress();
			int maxInt = 0;
			boolean progressIsVar = false;
			String progressValue = builder.getCurrentProgress();
			int progressInt = 0;
			
			// Both values must be present; a null one is rejected before parsing.
			if (maxValue == null || progressValue == null) {
				Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
				return false;						
			}
			
			// Each value must be an integer or a variable reference matching the pattern. A number
			// too large for int, such as 3000000000, fails parsing and is then rejected, since
			// without a percent sign it cannot match the pattern.
			try {
				maxInt = Integer.parseInt(maxValue);
			} catch (NumberFormatException e) {
				if (!maxValue.matches("%[\\w&&[^_]]\\w*[\\w&&[^_]](?:\\([0-9]+\\)|(?:\\(%[\\w&&[^_]]\\w*[\\w&&[^_]]\\))?)")) {
					Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
					return false;
				} else {
					maxIsVar = true;
				}
			}
		
			try {
				progressInt = Integer.parseInt(progressValue);
			} catch (NumberFormatException e) {
				if (!progressValue.matches("%[\\w&&[^_]]\\w*[\\w&&[^_]](?:\\([0-9]+\\)|(?:\\(%[\\w&&[^_]]\\w*[\\w&&[^_]]\\))?)")) {
					Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
					return false;
				} else {
					progressIsVar = true;
				}
			}
			
			// check value of progress relative to max
			if (!progressIsVar && !maxIsVar) {
				if (progressInt > maxInt) {
					Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
					return false;
				}				
			}			
		}
		return true;
	}
}
