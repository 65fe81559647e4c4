/*
 * Checks and builds the bundle that queries a custom tab button. The button type key is the one
 * extra required, and unlike the other keys its name has no "extra" segment.
 */
package app.dialog.request;

import android.os.Bundle;

import com.zenrotro.uitask.bundle.DialogType;

public class QueryCustomTabVerifier implements DialogVerifier {

    @Override
    public boolean matches(Bundle bundle) {
        if (bundle == null) return false;
        // If the button type key is not there, then the bundle is wrong
        if (!bundle.containsKey("com.zenrotro.uitask.BUTTON_TYPE")) return false;
        // The button type, operation and version code from buildQueryBundle make exactly three
        // keys.
        return bundle.keySet().size() >= 3;
    }

    @Override
    public DialogType getOperation() {
        return DialogType.QUERY_CUSTOM_TAB;
    }

    public static Bundle buildQueryBundle(int buttonType) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.zenrotro.uitask.BUTTON_TYPE", buttonType);
        bundle.putInt("com.zenrotro.uitask.extra.OPERATION", DialogType.QUERY_CUSTOM_TAB.ordinal());
        bundle.putInt("com.zenrotro.uitask.extra.INT_VERSION_CODE", 33);
        return bundle;
    }
}
