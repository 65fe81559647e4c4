/*
 * Supplies a map dialog builder as this dialog fragment's controller, and starts its map view's
 * lifecycle first.
 */
package fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import app.dialog2.MapDialogBuilder;
import app.dialog2.StyledDialogBuilder;
import app.dialog3.BaseDialogFragment;

public class MapDialogFragment extends BaseDialogFragment {
  @Override
  protected StyledDialogBuilder createController(Context context, Fragment fragment, Bundle bundle) {
    // Unlike the image builder, this one takes no fragment besides this one.
    MapDialogBuilder b = new MapDialogBuilder(context, this);
    // The map view must get onCreate before it is shown. Passing null gives it no saved state.
    b.getMapView().onCreate(null);
    return b;
  }
}
