/*
 * Checks and builds the bundle for a map picker. The map type is always written, and it is the one
 * extra that matches requires.
 */
package app.dialog.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenrotro.uitask.bundle.DialogType;

public class MapPickerVerifier implements DialogVerifier {

    @Override
    public boolean matches(Bundle bundle) {
        if (bundle == null) return false;
        if (!bundle.containsKey("com.zenrotro.uitask.extra.MAP_TYPE")) return false;
        // The version code, operation and MAP_TYPE give three keys, so coordinates and zoom are
        // optional.
        return bundle.keySet().size() >= 3;
    }

    @Override
    public DialogType getOperation() {
        return DialogType.SHOW_MAP_PICKER;
    }

    public static Bundle buildMapBundle(int mapType, String latitude, String longitude, String zoom) {
        Bundle bundle = new Bundle();
        bundle.putInt("com.zenrotro.uitask.extra.INT_VERSION_CODE", 33);
        bundle.putInt("com.zenrotro.uitask.extra.OPERATION", DialogType.SHOW_MAP_PICKER.ordinal());
        bundle.putInt("com.zenrotro.uitask.extra.MAP_TYPE", mapType);
        // Coordinates are stored only as a pair: latitude "1.5" with an empty longitude writes
        // neither key.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            bundle.putString("com.zenrotro.uitask.extra.LATITUDE", latitude);
            bundle.putString("com.zenrotro.uitask.extra.LONGITUDE", longitude);
        }
        // Zoom is written on its own, whether or not the coordinates are.
        if (!TextUtils.isEmpty(zoom)) {
            bundle.putString("com.zenrotro.uitask.extra.ZOOM", zoom);
        }
        return bundle;
    }
}
