/*
 * Supplies an image dialog builder as this dialog fragment's controller; the bundle argument is
 * not read here.
 */
package fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import app.dialog2.ImageDialogBuilder;
import app.dialog2.StyledDialogBuilder;
import app.dialog3.BaseDialogFragment;

/**
 * Shows an image dialog. Only the pressed button is reported.
 */
public class ImageDialogFragment extends BaseDialogFragment {
  @Override
  protected StyledDialogBuilder createController(Context context, Fragment fragment, Bundle bundle) {
    // The builder gets both the passed fragment and this dialog fragment.
    return new ImageDialogBuilder(context, fragment, this);
  }
}
