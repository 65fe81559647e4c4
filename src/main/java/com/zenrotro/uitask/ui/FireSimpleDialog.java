/*
 * Edits a simple dialog by plugging SimpleDialogVerifier.SimpleDataBuilder into
 * BundleEditorActivity. It supplies a default builder, a builder rebuilt from a stored bundle and
 * a SimpleSubFragment to edit it, plus a menu subtitle and a blurb built from the builder's text.
 */
package com.zenrotro.uitask.ui;

import app.dialog.BundleEditorActivity;
import app.dialog.sub.BaseSubFragment;
import app.dialog.sub.SimpleSubFragment;

import android.os.Bundle;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.SimpleDialogVerifier;

public class FireSimpleDialog extends BundleEditorActivity<SimpleDialogVerifier.SimpleDataBuilder> {
    public FireSimpleDialog(){
        super(SimpleDialogVerifier.class);
    }

    @Override
    protected SimpleDialogVerifier.SimpleDataBuilder createDefaultBuilder() {
        return new SimpleDialogVerifier.SimpleDataBuilder();
    }

    @Override
    protected SimpleDialogVerifier.SimpleDataBuilder createBuilderFrom(Bundle bundle) {
        return new SimpleDialogVerifier.SimpleDataBuilder(bundle);
    }

    @Override
    protected BaseSubFragment<SimpleDialogVerifier.SimpleDataBuilder> createEditorFragment(SimpleDialogVerifier.SimpleDataBuilder builder) {
        return SimpleSubFragment.newInstance(builder);
    }

    @Override
    public String getMenuSubtitle() {
        return getString(R.string.menu_simple);
    }

    @Override
    protected String getBlurb() {
        return getString(R.string.blurb_simple, builder.getText());
    }

    @Override
    protected boolean isEditing() {
        // Always reports editing mode to the base class.
        return true;
    }
}
