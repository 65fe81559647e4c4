/*
 * Checks and builds the bundle for a time dialog. buildTimeBundle always writes the two flags that
 * matches requires, and writes hour, minutes and colour only when they are non-empty.
 */
package app.dialog.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenrotro.uitask.bundle.DialogType;

public class TimeDialogVerifier implements DialogVerifier {

    @Override
    public boolean matches(Bundle bundle) {
        if (bundle == null) return false;
        if (!bundle.containsKey("com.zenrotro.uitask.extra.LIGHT_THEME") ||
                !bundle.containsKey("com.zenrotro.uitask.extra.24H"))
            return false;
        // The version code, the operation and the two flags make four keys, so
        // buildTimeBundle(null, null, true, null, false) passes with no hour, minutes or colour.
        return bundle.keySet().size() >= 4;
    }

    @Override
    public DialogType getOperation() {
        return DialogType.SHOW_TIME_DIALOG;
    }

    public static Bundle buildTimeBundle(String hour, String minutes, boolean _24H, String color, boolean lightTheme) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.zenrotro.uitask.extra.INT_VERSION_CODE", 33);
        bundle.putInt("com.zenrotro.uitask.extra.OPERATION", DialogType.SHOW_TIME_DIALOG.ordinal());
        if (!TextUtils.isEmpty(hour)) {
            bundle.putString("com.zenrotro.uitask.extra.HOUR", hour);
        }
        if (!TextUtils.isEmpty(minutes)) {
            bundle.putString("com.zenrotro.uitask.extra.MINUTES", minutes);
        }
        if (!TextUtils.isEmpty(color)) {
            bundle.putString("com.zenrotro.uitask.extra.COLOR", color);
        }
        // Both flags are written unconditionally; dropping either would make matches reject every
        // built bundle.
        bundle.putBoolean("com.zenrotro.uitask.extra.24H", _24H);
        bundle.putBoolean("com.zenrotro.uitask.extra.LIGHT_THEME", lightTheme);
        return bundle;
    }
}
