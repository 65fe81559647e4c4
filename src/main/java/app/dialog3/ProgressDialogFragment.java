/*
 * Progress dialog whose view can be updated while it is shown by passing new data to updateResult.
 */
package app.dialog3;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import app.dialog2.ProgressDialogView;
import app.dialog2.StyledDialogBuilder;

public class ProgressDialogFragment extends BaseDialogFragment {

  private ProgressDialogView controller;

  @Override
  protected StyledDialogBuilder createController(Context context, Fragment fragment, Bundle bundle) {
    controller = new ProgressDialogView(context, this);
    return controller;
  }

  /**
   * Requires createController to have run, since controller stays null until the dialog is
   * created.
   */
  public void updateResult(Bundle newData) {
    controller.updateProgress(newData);
  }
}
