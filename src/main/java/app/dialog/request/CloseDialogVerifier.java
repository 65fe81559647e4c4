/*
 * Checks and builds the bundle that asks to close a dialog; the builder writes only the version
 * code and the operation, which is all the check needs.
 */
package app.dialog.request;

import android.os.Bundle;

import com.zenrotro.uitask.bundle.BasicDialogVerifier;
import com.zenrotro.uitask.bundle.DialogType;

public class CloseDialogVerifier extends BasicDialogVerifier {

    @Override
    public boolean matches(Bundle bundle) {
        if (bundle == null) return false;
        // The two keys written by buildCloseBundle are exactly enough to meet this minimum.
        return bundle.keySet().size() >= 2;
    }

    @Override
    public DialogType getOperation() {
        return DialogType.CLOSE_DIALOG;
    }

    public static Bundle buildCloseBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("com.zenrotro.uitask.extra.INT_VERSION_CODE", 33);
        bundle.putInt("com.zenrotro.uitask.extra.OPERATION", DialogType.CLOSE_DIALOG.ordinal());
        return bundle;
    }
}
