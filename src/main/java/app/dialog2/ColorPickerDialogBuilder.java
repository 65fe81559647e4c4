/*
 * Builds a color-picker dialog. The constructor inflates the picker layout once. configure(),
 * which the base class create() calls, switches the picker's alpha and hex controls on or off from
 * the extras, sets its start color, and installs the layout as the dialog body.
 */
package app.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.zenrotro.uitask.R;
import com.rarepebble.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder extends StyledDialogBuilder {

    private View layoutView;
    private ColorPickerView colorPicker;

    public ColorPickerDialogBuilder(Context context, DialogInterface.OnClickListener clickListener) {
        super(context, clickListener);
        layoutView = View.inflate(context, R.layout.color_picker_dialog, null);
        colorPicker = layoutView.findViewById(R.id.colorPicker);
    }

    @Override
    protected void configure(DialogOptions options, Bundle extras, AlertDialog.Builder builder) {
        boolean alpha = extras.getBoolean("com.zenrotro.uitask.extra.ALPHA");
        boolean hex = extras.getBoolean("com.zenrotro.uitask.extra.HEX");
        colorPicker.showAlpha(alpha);
        colorPicker.showHex(hex);
        // An absent or malformed start color makes getColorExtra return null, so the picker keeps
        // its own initial color.
        Integer startColor = getColorExtra(extras, "com.zenrotro.uitask.extra.START_COLOR");
        if (startColor != null)
            colorPicker.setColor(startColor);
        builder.setView(layoutView);
    }

    /**
     * Returns the same picker view that is shown in the dialog, so callers can read its current
     * color.
     */
    public ColorPickerView getColorPicker() {
        return colorPicker;
    }
}
