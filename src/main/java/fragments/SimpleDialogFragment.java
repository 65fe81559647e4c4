/*
 * Supplies a plain text dialog view as this dialog fragment's controller; neither the passed
 * fragment nor the bundle is used.
 */
package fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import app.dialog2.SimpleTextDialogView;
import app.dialog2.StyledDialogBuilder;
import app.dialog3.BaseDialogFragment;

/**
 * Shows a plain text dialog. Only the pressed button is reported.
 */
public class SimpleDialogFragment extends BaseDialogFragment {
  @Override
  protected StyledDialogBuilder createController(Context context, Fragment fragment,
      Bundle bundle) {
    // A new view is built on every call, and none is kept.
    return new SimpleTextDialogView(context, this);
  }
}
