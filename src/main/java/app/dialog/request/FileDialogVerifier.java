/*
 * Checks and builds the bundle for a file dialog; its only optional extra is the MIME type.
 */
package app.dialog.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenrotro.uitask.bundle.DialogType;

public class FileDialogVerifier implements DialogVerifier {

    @Override
    public boolean matches(Bundle bundle) {
        if (bundle == null) return false;
        // The version code and operation alone reach two, so buildFileBundle(null) passes with no
        // MIME key.
        return bundle.keySet().size() >= 2;
    }

    @Override
    public DialogType getOperation() {
        return DialogType.SHOW_FILE_DIALOG;
    }

    public static Bundle buildFileBundle(String mime) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.zenrotro.uitask.extra.INT_VERSION_CODE", 33);
        bundle.putInt("com.zenrotro.uitask.extra.OPERATION", DialogType.SHOW_FILE_DIALOG.ordinal());
        // An empty MIME leaves the key out rather than storing an empty string.
        if (!TextUtils.isEmpty(mime)) {
            bundle.putString("com.zenrotro.uitask.extra.MIME", mime);
        }
        return bundle;
    }
}
