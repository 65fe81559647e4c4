/*
 * Fingerprint dialog that starts listening for a fingerprint once the dialog shows and stops on
 * every way out. A match sends success, and an error or a failed match sends failure. The manager
 * comes from onAttach and the callback from onCreate, which runs after it. The base timeout path
 * ends through dismiss, which reaches onDismiss and stops listening.
 */
package app.dialog3;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;

import app.dialog2.FingerprintDialogBuilder;
import app.dialog2.StyledDialogBuilder;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintDialogFragment extends BaseDialogFragment implements
    FingerprintAuthCallback.FingerprintListener {

  /**
   * Created once in onCreate. Because the base retains the instance, it persists across activity
   * recreation.
   */
  private FingerprintAuthCallback callback;
  private FingerprintManager fingerprintManager;

  @Override
  protected StyledDialogBuilder createController(Context context, Fragment fragment,
      Bundle bundle) {
    return new FingerprintDialogBuilder(context, this);
  }

  @Override
  public void onError(CharSequence errorMessage) {
    // The result is sent before dismissing, and marked as sent so that onDismiss sends no
    // second one. A null message, from a failed match, reports failure without %errmsg.
    dismissed = true;
    sendResult(false, errorMessage, null);
    handler.removeCallbacks(timeoutTask);
    callback.stopListening();
    try {
      dismiss();
    } catch (Exception e) {
      // ignore
    }
    Activity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  @Override
  public void onSuccess() {
    // Success carries no result bundle, so RESULT_OK is sent with null data.
    dismissed = true;
    sendResult(true, null, null);
    handler.removeCallbacks(timeoutTask);
    callback.stopListening();
    try {
      dismiss();
    } catch (Exception e) {
      // ignore
    }
    Activity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    fingerprintManager =
        (FingerprintManager) context.getSystemService(Activity.FINGERPRINT_SERVICE);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onAttach has already run, so fingerprintManager is set by this point.
    callback = new FingerprintAuthCallback(fingerprintManager, this);
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    // The base sends any failure first, and listening stops afterwards.
    super.onCancel(dialog);
    callback.stopListening();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    callback.stopListening();
  }

  @Override
  public void onShow(DialogInterface dialog) {
    super.onShow(dialog);
    // super arms the timeout before authentication starts.
    callback.startListening();
  }
}
