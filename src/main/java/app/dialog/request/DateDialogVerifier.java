/*
 * Checks and builds the bundle for a date dialog. buildDateBundle always writes the light-theme
 * flag that matches requires, and writes day, month, year and colour only when they are non-empty.
 */
package app.dialog.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenrotro.uitask.bundle.DialogType;

public class DateDialogVerifier implements DialogVerifier {

    @Override
    public boolean matches(Bundle bundle) {
        if (bundle == null) return false;
        if (!bundle.containsKey("com.zenrotro.uitask.extra.LIGHT_THEME")) return false;
        // The version code, the operation and LIGHT_THEME make three keys, so a bundle built with
        // every string empty still passes, for example buildDateBundle(null, "", null, "", true).
        return bundle.keySet().size() >= 3;
    }

    @Override
    public DialogType getOperation() {
        return DialogType.SHOW_DATE_DIALOG;
    }

    public static Bundle buildDateBundle(String day, String month, String year, String color, boolean lightTheme) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.zenrotro.uitask.extra.INT_VERSION_CODE", 33);
        bundle.putInt("com.zenrotro.uitask.extra.OPERATION", DialogType.SHOW_DATE_DIALOG.ordinal());
        if (!TextUtils.isEmpty(day)) {
            bundle.putString("com.zenrotro.uitask.extra.DAY", day);
        }
        if (!TextUtils.isEmpty(month)) {
            bundle.putString("com.zenrotro.uitask.extra.MONTH", month);
        }
        if (!TextUtils.isEmpty(year)) {
            bundle.putString("com.zenrotro.uitask.extra.YEAR", year);
        }
        if (!TextUtils.isEmpty(color)) {
            bundle.putString("com.zenrotro.uitask.extra.COLOR", color);
        }
        // Written unconditionally because matches rejects any bundle without it.
        bundle.putBoolean("com.zenrotro.uitask.extra.LIGHT_THEME", lightTheme);
        return bundle;
    }
}
