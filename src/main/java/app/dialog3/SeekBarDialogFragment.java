/*
 * Slider dialog that, when the positive button is pressed, adds the seek bar position to the
 * result.
 */
package app.dialog3;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.SeekBar;

import app.dialog2.SeekBarDialogView;
import app.dialog2.StyledDialogBuilder;

public class SeekBarDialogFragment extends BaseDialogFragment {

  private SeekBarDialogView controller;

  @Override
  protected void putResultData(int which, Bundle result) {
    SeekBar sb = controller.getSeekBar();
    if (sb == null) {
      return;
    }
    if (which == AlertDialog.BUTTON_POSITIVE) {
      // Progress is sent as a decimal string, so a position of 42 becomes "42".
      result.putString("%utinput", Integer.toString(sb.getProgress()));
    }
  }

  @Override
  protected StyledDialogBuilder createController(Context context, Fragment fragment, Bundle bundle) {
    controller = new SeekBarDialogView(context, this);
    return controller;
  }
}
