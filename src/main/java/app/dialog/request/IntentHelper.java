/*
 * Forces an intent's or a bundle's contents to be unmarshalled inside a try block, so a value that
 * cannot be read throws here and not later in the caller. On failure the extras or the bundle are
 * emptied and false is returned, so callers can go on with empty data.
 */
package app.dialog.request;

import android.content.Intent;
import android.os.Bundle;

/**
 * Guards against intents and bundles from other apps that cannot be read, such as ones holding a
 * class this app does not have: their contents are dropped, so they read as empty.
 */
public final class IntentHelper {

    private IntentHelper() {
    }

    /**
     * Returns false, after dropping the extras, when the intent's extras cannot be read.
     */
    public static boolean checkIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Looking up any key makes the bundle unmarshal its whole parcel; the null key
                // itself plays no part.
                extras.containsKey(null);
            }
            return true;
        } catch (Exception e) {
            intent.replaceExtras((Bundle) null);
            return false;
        }
    }

    /**
     * Returns false, after clearing it, when the bundle cannot be read.
     */
    public static boolean checkBundle(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        try {
            for (String key : bundle.keySet()) {
                bundle.get(key);
            }
            return true;
        } catch (Exception e) {
            bundle.clear();
            return false;
        }
    }
}
