/*
 * Bridges fingerprint authentication events to a FingerprintListener. startListening begins an
 * authenticate call with a fresh CancellationSignal, and stopListening cancels it. The cancelled
 * flag keeps the error raised by cancelling from reaching the listener, while a failed match is
 * passed on as an error with a null message.
 */
package app.dialog3;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

  private CancellationSignal cancellationSignal;
  private final FingerprintListener dialog;
  private final FingerprintManager fingerprintManager;
  /**
   * True after stopListening, so the framework's cancellation error is not forwarded. It is reset
   * by startListening.
   */
  private boolean cancelled;

  public interface FingerprintListener {
    void onError(CharSequence errorMessage);

    void onSuccess();
  }

  FingerprintAuthCallback(FingerprintManager fpm, FingerprintListener dialog) {
    this.fingerprintManager = fpm;
    this.dialog = dialog;
  }

  public void startListening() {
    cancellationSignal = new CancellationSignal();
    cancelled = false;
    // No crypto object and flags 0. Callbacks arrive on this object.
    fingerprintManager.authenticate(null, cancellationSignal, 0, this, null);
  }

  public void stopListening() {
    if (cancellationSignal != null) {
      // Set before cancel() so the resulting error callback is ignored. The null signal makes
      // repeated calls do nothing.
      cancelled = true;
      cancellationSignal.cancel();
      cancellationSignal = null;
    }
  }

  @Override
  public void onAuthenticationError(int errMsgId, CharSequence errString) {
    if (!cancelled) {
      dialog.onError(errString);
    }
  }

  @Override
  public void onAuthenticationFailed() {
    // A finger that does not match ends the dialog as a failure with no message.
    dialog.onError(null);
  }

  @Override
  public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
    dialog.onSuccess();
  }
}
