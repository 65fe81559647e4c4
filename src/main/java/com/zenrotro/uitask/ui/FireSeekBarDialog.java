/*
 * Configures a seek-bar dialog action on BundleEditorActivity, with a SeekBarSubFragment editing a
 * SeekBarDataBuilder whose text, maximum and current progress feed the summary in getBlurb.
 * canSave checks the maximum and current progress the same way as the determinate progress dialog,
 * but here on every save. getExtraVariables adds %utinput to the base class's variables.
 */
package com.zenrotro.uitask.ui;

import app.dialog.sub.BaseSubFragment;
import app.dialog.sub.SeekBarSubFragment;

import android.os.Bundle;
import android.widget.Toast;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.SeekBarDialogVerifier;

import java.util.ArrayList;
import java.util.List;

import app.dialog.BundleEditorActivity;

public class FireSeekBarDialog extends BundleEditorActivity<SeekBarDialogVerifier.SeekBarDataBuilder> {

	public FireSeekBarDialog() {
		super(SeekBarDialogVerifier.class);
	}

	@Override
	protected boolean isEditing() {
		return true;
	}

	@Override
	protected SeekBarDialogVerifier.SeekBarDataBuilder createDefaultBuilder() {
		return new SeekBarDialogVerifier.SeekBarDataBuilder();
	}

	@Override
	protected SeekBarDialogVerifier.SeekBarDataBuilder createBuilderFrom(Bundle intent) {
		return new SeekBarDialogVerifier.SeekBarDataBuilder(intent);
	}

	@Override
	protected BaseSubFragment<SeekBarDialogVerifier.SeekBarDataBuilder> createEditorFragment(SeekBarDialogVerifier.SeekBarDataBuilder builder) {
		return SeekBarSubFragment.newInstance(builder);
	}

	@Override
	public String getMenuSubtitle() {
		return getString(R.string.menu_seekbar);
	}

	@Override
	protected String getBlurb() {
		return getString(R.string.blurb_seekbar, builder.getText(), builder.getMaxProgress(), builder.getCurrentProgress());
	}
	
	@Override
	protected List<String> getExtraVariables() {
		List<String> vars= new ArrayList<String>(super.getExtraVariables());
		// The entry is the name, a newline, the title and a trailing newline.
		vars.add("%utinput\n" + getString(R.string.utinput_title) + "\n");
		return vars;
	}
	
	@Override
	public boolean canSave() {
		boolean maxIsVar = false;
		String maxValue = builder.getMaxProgress();
		int maxInt = 0;
		boolean progressIsVar = false;
		String progressValue = builder.getCurrentProgress();
		int progressInt = 0;
		
		// Null values are rejected outright. An empty string reaches parseInt, fails, and is then
		// rejected because it does not match the variable pattern.
		if (maxValue == null || progressValue == null) {
			Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
			return false;						
		}
		
		// A value that is not an integer counts only as a variable reference. That means a percent
		// sign, a name of two or more word characters that neither starts nor ends with an
		// underscore, and an optional index such as (3) or (%idx).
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
		return true;
	}
}
