package app.dialog3;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import app.dialog2.ImageDialogBuilder;
import app.dialog2.StyledDialogBuilder;

/**
 * Shows an image dialog. Only the pressed button is reported.
 */
public class MessageDialogFragment extends BaseDialogFragment {
  @Override
  protected StyledDialogBuilder createController(Context context, Fragment fragment, Bundle bundle) {
    return new ImageDialogBuilder(context, fragment, this);
  }
}
