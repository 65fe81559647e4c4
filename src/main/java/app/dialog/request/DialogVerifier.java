/*
 * Contract for one request type: a bundle test and its operation.
 */
package app.dialog.request;

import android.os.Bundle;

import com.zenrotro.uitask.bundle.DialogType;

public interface DialogVerifier {

    boolean matches(Bundle bundle);

    DialogType getOperation();
}
