/*
 * A setup screen with nothing to edit: setupContent finishes at once, canSave always accepts, and
 * the result is the fixed bundle from CloseDialogVerifier.
 */
package com.zenrotro.uitask.ui;

import android.os.Bundle;

import com.zenrotro.uitask.R;

import app.dialog.PluginActivity;
import app.dialog.request.CloseDialogVerifier;

public class FireCloseDialog extends PluginActivity {

    public FireCloseDialog() {
        super(CloseDialogVerifier.class);
    }

    @Override
    public boolean canSave() {
        return true;
    }

    @Override
    protected void setupContent(Bundle savedInstance, Bundle b) {
        finish();
    }

    @Override
    protected String getBlurb() {
        return getString(R.string.blurb_closed_dialog);
    }

    @Override
    protected Bundle buildResultBundle() {
        return CloseDialogVerifier.buildCloseBundle();
    }

}
