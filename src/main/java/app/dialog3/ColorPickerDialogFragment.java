/*
 * Color picker dialog that, when the positive button is pressed, adds the chosen color to the
 * result as an eight-digit lowercase hex string. The builder is kept so that putResultData can
 * read its picker view.
 */
package app.dialog3;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import app.dialog2.ColorPickerDialogBuilder;
import app.dialog2.StyledDialogBuilder;

import com.rarepebble.colorpicker.ColorPickerView;

public class ColorPickerDialogFragment extends BaseDialogFragment {

  /**
   * Set by createController and read by putResultData, which runs after the dialog exists.
   */
  private ColorPickerDialogBuilder controller;

  @Override
  protected void putResultData(int which, Bundle result) {
    ColorPickerView picker = controller.getColorPicker();
    if (picker == null) {
      return;
    }
    if (which == AlertDialog.BUTTON_POSITIVE) {
      // The color int is printed as eight hex digits, so opaque red 0xFFFF0000 becomes "ffff0000".
      result.putString("%uicolor", String.format("%08x", picker.getColor()));
    }
  }

  @Override
  protected StyledDialogBuilder createController(Context context, Fragment fragment,
      Bundle bundle) {
    controller = new ColorPickerDialogBuilder(context, this);
    return controller;
  }
}
