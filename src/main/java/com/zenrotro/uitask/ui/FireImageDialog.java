/*
 * Setup screen for an image dialog built on BundleEditorActivity. Its builder is new or rebuilt
 * from a saved bundle and is edited in ImageSubFragment. Saving needs a non-empty image value, and
 * the blurb shows that value.
 */
package com.zenrotro.uitask.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.ImageDialogVerifier;

import app.dialog.sub.BaseSubFragment;
import app.dialog.sub.ImageSubFragment;
import app.dialog.BundleEditorActivity;

public class FireImageDialog extends BundleEditorActivity<ImageDialogVerifier.ImageDataBuilder> {

    public FireImageDialog() {
        super(ImageDialogVerifier.class);
    }

    @Override
    public boolean canSave() {
        // TextUtils.isEmpty treats null and "" alike, so an unset image blocks saving and shows a
        // toast.
        if (TextUtils.isEmpty(builder.getImg())) {
            Toast.makeText(this, R.string.invalid_input, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    protected ImageDialogVerifier.ImageDataBuilder createDefaultBuilder() {
        return new ImageDialogVerifier.ImageDataBuilder();
    }

    @Override
    protected ImageDialogVerifier.ImageDataBuilder createBuilderFrom(Bundle b) {
        return new ImageDialogVerifier.ImageDataBuilder(b);
    }

    @Override
    protected boolean isEditing() {
        return true;
    }

    @Override
    protected BaseSubFragment<ImageDialogVerifier.ImageDataBuilder> createEditorFragment(ImageDialogVerifier.ImageDataBuilder builder) {
        return ImageSubFragment.newInstance(builder);
    }

    @Override
    public String getMenuSubtitle() {
        return getString(R.string.menu_image);
    }

    @Override
    protected String getBlurb() {
        // Shows the builder's image value as it stands.
        return getString(R.string.blurb_image, builder.getImg());
    }

}
