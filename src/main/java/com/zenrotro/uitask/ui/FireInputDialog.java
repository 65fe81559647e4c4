/*
 * Configures an input-dialog action as an editor screen built on BundleEditorActivity. The base
 * class gets an InputDataBuilder, either new or from an incoming Bundle, and hands it to an
 * InputSubFragment for editing. It then calls the overrides here. getBlurb turns the chosen input
 * type into a readable summary, canSave rejects an output variable name the host check refuses,
 * and getExtraVariables lists the variable that names the typed result.
 */
package com.zenrotro.uitask.ui;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import app.dialog.BundleEditorActivity;
import app.dialog.sub.BaseSubFragment;
import app.dialog.sub.InputSubFragment;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.InputDialogVerifier;

import java.util.ArrayList;
import java.util.List;

import plugin.HostSupport;

public class FireInputDialog extends BundleEditorActivity<InputDialogVerifier.InputDataBuilder> {

	public FireInputDialog() {
		super(InputDialogVerifier.class);
	}

	@Override
	protected boolean isEditing() {
		return true;
	}

	@Override
	protected InputDialogVerifier.InputDataBuilder createDefaultBuilder() {
		return new InputDialogVerifier.InputDataBuilder();
	}

	@Override
	protected InputDialogVerifier.InputDataBuilder createBuilderFrom(Bundle intent) {
		return new InputDialogVerifier.InputDataBuilder(intent);
	}

	@Override
	protected BaseSubFragment<InputDialogVerifier.InputDataBuilder> createEditorFragment(InputDialogVerifier.InputDataBuilder builder) {
		return InputSubFragment.newInstance(builder);
	}

	@Override
	public String getMenuSubtitle() {
		return getString(R.string.menu_input);
	}

	@Override
	protected String getBlurb() {
		// Keys are exact input-type bit combinations, so a stored type finds a label only if its
		// flags equal one of these entries. A type with any other flag set finds no entry, and
		// map.get then returns null.
		SparseArray<String> map = new SparseArray<String>();
		map.put(InputType.TYPE_CLASS_TEXT, getString(R.string.input_type_text));
		map.put(InputType.TYPE_CLASS_DATETIME, getString(R.string.input_type_datetime));	
		map.put(InputType.TYPE_CLASS_NUMBER, getString(R.string.input_type_number));
		map.put(InputType.TYPE_CLASS_PHONE, getString(R.string.input_type_phone));
		map.put(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, getString(R.string.input_type_date));
		map.put(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_TIME, getString(R.string.input_type_time));		
		map.put(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, getString(R.string.input_type_num_dec));
		map.put(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED, getString(R.string.input_type_num_sig));
		map.put(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, getString(R.string.input_type_num_psw));
		map.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, getString(R.string.input_type_text_cap));
		map.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE, getString(R.string.input_type_text_multi));
		map.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, getString(R.string.input_type_text_email));
		map.put(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, getString(R.string.input_type_text_password));
		
		return getString(R.string.blurb_input, map.get(builder.getInputType()));
	}

	@Override
	public boolean canSave() {
		// An empty output variable is allowed and falls back to %utresult in getExtraVariables. A
		// non-empty name is checked with a percent sign put in front, so the field holds the name
		// without one.
		if (!TextUtils.isEmpty(builder.getOutputVariable()) && !HostSupport.isValid("%" + builder.getOutputVariable())) {
			Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
			return false;
		}		
		return true;
	}
	
	@Override
	protected List<String> getExtraVariables() {
		// The ArrayList constructor copies the base list, so adding entries here leaves the base
		// class's list untouched.
		List<String> vars= new ArrayList<String>(super.getExtraVariables());
		// Each entry is the variable name, a newline, its title and a trailing newline. The name
		// follows the same rule as canSave: %utresult when no output variable is set, otherwise
		// the entered name with a percent sign added.
		if (TextUtils.isEmpty(builder.getOutputVariable()))
			vars.add("%utresult\n" + getString(R.string.utinput_title) + "\n");
		else
			vars.add("%" + builder.getOutputVariable() + "\n" + getString(R.string.utinput_title) + "\n");
		return vars;
	}
}
