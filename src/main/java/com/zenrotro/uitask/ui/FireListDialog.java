/*
 * Configures a list-dialog action as an editor screen on BundleEditorActivity, with a
 * ListEditorFragment editing a ListDataBuilder created empty or from the incoming Bundle. The
 * builder's integer codes for list type, item type and selection type drive both the summary in
 * getBlurb and the variables offered in getExtraVariables. Those two methods must therefore read
 * the codes the same way. buildResultBundle returns the builder's own Bundle as the saved result.
 */
package com.zenrotro.uitask.ui;

import app.dialog.sub.BaseSubFragment;
import app.dialog.sub.ListEditorFragment;

import android.os.Bundle;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.ListDialogVerifier;

import java.util.ArrayList;
import java.util.List;

import app.dialog.BundleEditorActivity;

public class FireListDialog extends BundleEditorActivity<ListDialogVerifier.ListDataBuilder> {

	public FireListDialog() {
		super(ListDialogVerifier.class);
	}

	@Override
	protected boolean isEditing() {
		return true;
	}

	@Override
	public boolean canSave() {
		return super.canSave();
	}

	@Override
	protected ListDialogVerifier.ListDataBuilder createDefaultBuilder() {
		return new ListDialogVerifier.ListDataBuilder();
	}
	
	@Override
	protected ListDialogVerifier.ListDataBuilder createBuilderFrom(Bundle intent) {
		return new ListDialogVerifier.ListDataBuilder(intent);
	}

	@Override
	protected BaseSubFragment<ListDialogVerifier.ListDataBuilder> createEditorFragment(ListDialogVerifier.ListDataBuilder builder) {
		return ListEditorFragment.newInstance(builder);
	}

	@Override
	public String getMenuSubtitle() {
		return getString(R.string.menu_list);
	}

	@Override
	protected String getBlurb() {
		// List type 0 is a list and anything else a grid. Item type 1 is text, 2 is image and
		// anything else mixed. Selection type 0 is simple, 1 is simple without long tap, 2 is
		// single and anything else multiple.
		return getString(R.string.blurb_list, builder.getListType() == 0 ? getString(R.string.list_type_list) : getString(R.string.list_type_grid),
				builder.getItemType() == 1 ? getString(R.string.item_type_text) : 
					builder.getItemType() == 2 ? getString(R.string.item_type_image) : getString(R.string.item_type_mixed),
						builder.getSelectionType() == 0 ? getString(R.string.selection_simple) : 
	                      builder.getSelectionType() == 2 ? getString(R.string.selection_single) : 
		                   builder.getSelectionType() == 1 ? getString(R.string.selection_simple_no_long):
			                   getString(R.string.selection_multiple));
	}
	
	@Override
	protected Bundle buildResultBundle() {
		return builder.getBundle();
	}
	
	@Override
	protected List<String> getExtraVariables() {
		List<String> vars= new ArrayList<String>(super.getExtraVariables());
		
		// Only selection type 0 also offers %utlongtap, whose entry carries a third line with a
		// description. Types 1 and 2 offer the same item and data pair. Any other code, the
		// multiple-selection case, offers %utitems() and %utdata() with parentheses after the
		// names.
		if (builder.getSelectionType() == 0) {
			vars.add("%utitem\n" + getString(R.string.utitem_title) + "\n");
			vars.add("%utdata\n" + getString(R.string.utdata_list_title) + "\n");
			vars.add("%utlongtap\n" + getString(R.string.utlongitem_title) + "\n" +  getString(R.string.utlongitem_desc) + "\n");
		} else if (builder.getSelectionType() == 1) {
			vars.add("%utitem\n" + getString(R.string.utitem_title) + "\n");
			vars.add("%utdata\n" + getString(R.string.utdata_list_title) + "\n");
		} else if (builder.getSelectionType() == 2) {
			vars.add("%utitem\n" + getString(R.string.utitem_title) + "\n");
			vars.add("%utdata\n" + getString(R.string.utdata_list_title) + "\n");
		} else {
			vars.add("%utitems()\n" + getString(R.string.utitems_title) + "\n");
			vars.add("%utdata()\n" + getString(R.string.utdata_list_title) + "\n");
		} 

		return vars;
	}
	
	@Override 
	protected void setupContent(Bundle savedState, Bundle intentData) {
		super.setupContent(savedState, intentData);
	}
}
