/*
 * Builds the settings bundle for a color dialog on top of BundleEditorActivity. The builder is
 * either new or rebuilt from a saved bundle, ColorSubFragment edits it, and the blurb reads its
 * alpha and light-theme values. isEditing returns false for this screen. The output variable list
 * adds %uicolor to the entries the base class gives.
 */
package com.zenrotro.uitask.ui;

import android.os.Bundle;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.ColorDialogVerifier;

import java.util.ArrayList;
import java.util.List;

import app.dialog.sub.BaseSubFragment;
import app.dialog.sub.ColorSubFragment;
import app.dialog.BundleEditorActivity;

public class FireColorDialog extends BundleEditorActivity<ColorDialogVerifier.ColorDataBuilder> {

    public FireColorDialog() {
        super(ColorDialogVerifier.class);
    }

    @Override
    protected ColorDialogVerifier.ColorDataBuilder createDefaultBuilder() {
        return new ColorDialogVerifier.ColorDataBuilder();
    }

    @Override
    protected ColorDialogVerifier.ColorDataBuilder createBuilderFrom(Bundle b) {
        return new ColorDialogVerifier.ColorDataBuilder(b);
    }

    @Override
    protected boolean isEditing() {
        return false;
    }

    @Override
    protected BaseSubFragment<ColorDialogVerifier.ColorDataBuilder> createEditorFragment(ColorDialogVerifier.ColorDataBuilder builder) {
        return ColorSubFragment.newInstance(builder);
    }

    @Override
    public String getMenuSubtitle() {
        return getString(R.string.menu_color);
    }

    @Override
    protected String getBlurb() {
        // Each flag appears in the blurb as "true" or "false".
        return getString(R.string.blurb_color, Boolean.toString(builder.isAlpha()).toLowerCase(), Boolean.toString(builder.isBasicThemeLight()).toLowerCase());
    }

    @Override
    protected List<String> getExtraVariables() {
        // The base list is copied before adding, so the list that super returns is left as it was.
        // Each entry is the variable name, then its title, each ending in a newline.
        List<String> extras = new ArrayList<>(super.getExtraVariables());
        extras.add("%uicolor\n" + getString(R.string.uicolor_title) + "\n");

        return extras;
    }
}
