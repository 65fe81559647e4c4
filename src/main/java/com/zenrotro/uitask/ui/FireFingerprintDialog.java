/*
 * Setup screen for a fingerprint dialog built on BundleEditorActivity. Its builder is new or
 * rebuilt from a saved bundle and is edited in FingerprintSubFragment. The blurb shows the
 * builder's text and sub-text, and isEditing returns true for this screen.
 */
package com.zenrotro.uitask.ui;

import android.os.Bundle;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.FingerprintDialogVerifier;

import app.dialog.sub.BaseSubFragment;
import app.dialog.sub.FingerprintSubFragment;
import app.dialog.BundleEditorActivity;

public class FireFingerprintDialog extends BundleEditorActivity<FingerprintDialogVerifier.FingerprintDataBuilder> {

    public FireFingerprintDialog() {
        super(FingerprintDialogVerifier.class);
    }

    @Override
    protected FingerprintDialogVerifier.FingerprintDataBuilder createDefaultBuilder() {
        return new FingerprintDialogVerifier.FingerprintDataBuilder();
    }

    @Override
    protected FingerprintDialogVerifier.FingerprintDataBuilder createBuilderFrom(Bundle b) {
        return new FingerprintDialogVerifier.FingerprintDataBuilder(b);
    }

    @Override
    protected boolean isEditing() {
        return true;
    }

    @Override
    protected BaseSubFragment<FingerprintDialogVerifier.FingerprintDataBuilder> createEditorFragment(FingerprintDialogVerifier.FingerprintDataBuilder builder) {
        return FingerprintSubFragment.newInstance(builder);
    }

    @Override
    public String getMenuSubtitle() {
        return getString(R.string.menu_fingerprint);
    }

    @Override
    protected String getBlurb() {
        // Takes its values from the builder, so it reflects whatever the editor fragment has set.
        return getString(R.string.blurb_fingerprint,
                builder.getText(),
                builder.getSubText());
    }

}
