package app.dialog3;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import app.dialog2.SimpleTextDialogView;
import app.dialog2.StyledDialogBuilder;

/**
 * Shows a plain text dialog. Only the pressed button is reported.
 */
public class ViewDialogFragment extends BaseDialogFragment {
  @Override
  protected StyledDialogBuilder createController(Context context, Fragment fragment,
      Bundle bundle) {
    return new SimpleTextDialogView(context, this);
  }
}
