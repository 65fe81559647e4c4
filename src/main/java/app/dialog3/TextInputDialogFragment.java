/*
 * Text input dialog that, when the positive button is pressed, adds the typed text to the result
 * under a key produced by the builder.
 */
package app.dialog3;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import app.dialog2.InputDialogBuilder;
import app.dialog2.StyledDialogBuilder;

public class TextInputDialogFragment extends BaseDialogFragment {
  private InputDialogBuilder controller;

  @Override
  protected void putResultData(int which, Bundle result) {
    // The builder derives the output key from "%utresult". If the key or the field is null,
    // nothing is added.
    String key = controller.formatOutputVariable("%utresult");
    EditText edit = controller.getInputField();
    if (key == null || edit == null) {
      return;
    }
    if (which == AlertDialog.BUTTON_POSITIVE) {
      result.putString(key, edit.getText().toString());
    }
  }

  @Override
  protected StyledDialogBuilder createController(Context context, Fragment fragment, Bundle bundle) {
    controller = new InputDialogBuilder(context, this);
    return controller;
  }
}
