/*
 * Reads and writes the intent and bundle extras of a plug-in host protocol. Every capability check
 * goes through hasCapability, which tests one bit of the capability int the host sends. The nested
 * classes group the helpers for setting edits, request queries and conditions, and they share the
 * outer keys and flags.
 */
package plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.net.URISyntaxException;
import java.util.regex.Pattern;

/**
 * The host-protocol helper: the Tasker extensions of the Locale plug-in protocol (host
 * capabilities, relevant variables, variable replacement, timeouts, completion intents,
 * pass-through data and condition variables).
 */
public final class HostSupport {

    /**
     * These extra keys are fixed strings that the host reads and writes, so they must stay exactly
     * as written.
     */
    private static final String EXTRA_HOST_CAPABILITIES = "net.dinglisch.android.tasker.extras.HOST_CAPABILITIES";
    private static final String EXTRA_RELEVANT_VARIABLES = "net.dinglisch.android.tasker.RELEVANT_VARIABLES";
    private static final String EXTRA_VARIABLES = "net.dinglisch.android.tasker.extras.VARIABLES";
    private static final String EXTRA_PASS_THROUGH_DATA = "net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA";

    /**
     * Each capability is one bit; a host sends their sum, and each one is tested with a bitwise
     * AND.
     */
    private static final int CAPABILITY_CONDITION_RETURN_VARIABLES = 4;
    private static final int CAPABILITY_SETTING_FIRE_VARIABLE_REPLACEMENT = 8;
    private static final int CAPABILITY_RELEVANT_VARIABLES = 16;
    private static final int CAPABILITY_SETTING_SYNCHRONOUS_EXECUTION = 32;
    private static final int CAPABILITY_REQUEST_QUERY_DATA_PASS_THROUGH = 64;

    /** %, then a letter or digit, then letters, digits or _, ending in a letter or digit. */
    private static final Pattern VARIABLE_NAME = Pattern.compile("%[A-Za-z0-9](?:[A-Za-z0-9_]*[A-Za-z0-9])?");

    private HostSupport() {
    }

    private static boolean hasCapability(Bundle extras, int capability) {
        // A missing bundle or key counts as 0, so no capability; e.g. 24 (8 + 16) enables
        // fire-time replacement and relevant variables but not synchronous execution.
        return extras != null && (extras.getInt(EXTRA_HOST_CAPABILITIES, 0) & capability) != 0;
    }

    /**
     * True when the host sends its relevant variables and takes the plug-in's back.
     */
    public static boolean hasVariableExtras(Bundle extras) {
        return hasCapability(extras, CAPABILITY_RELEVANT_VARIABLES);
    }

    public static String[] getVariableNames(Bundle extras) {
        // Null when there are no extras or the host sent no variable list.
        return extras == null ? null : extras.getStringArray(EXTRA_RELEVANT_VARIABLES);
    }

    /**
     * Each entry is "%name\nLabel\nDescription".
     */
    public static void putVariableExtras(Intent resultIntent, String[] variables) {
        // Returned to the host on the edit result, and it replaces any list already on the intent.
        resultIntent.putExtra(EXTRA_RELEVANT_VARIABLES, variables);
    }

    /**
     * A valid variable name: % and at least three letters or digits, with _ allowed but not first
     * or last.
     */
    public static boolean isValid(String name) {
        // Both checks are needed: "%ab" and "%a_b" match the pattern but have only three
        // characters once the underscore is removed, while "%abc" passes.
        return name != null && VARIABLE_NAME.matcher(name).matches()
                && name.replace("_", "").length() >= 4;
    }

    /**
     * Puts the condition's variables into the query broadcast's result extras.
     */
    public static void putConditionVariables(Bundle resultExtras, Bundle variables) {
        // Stored as a nested bundle under the variables key, replacing any earlier one.
        resultExtras.putBundle(EXTRA_VARIABLES, variables);
    }

    public static final class ExtrasFlags {

        private static final String EXTRA_VARIABLE_REPLACE_KEYS = "net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS";
        private static final String EXTRA_REQUESTED_TIMEOUT = "net.dinglisch.android.tasker.extras.REQUESTED_TIMEOUT";
        private static final String EXTRA_COMPLETION_INTENT = "net.dinglisch.android.tasker.extras.COMPLETION_INTENT";
        private static final String EXTRA_RESULT_CODE = "net.dinglisch.android.tasker.extras.RESULT_CODE";
        private static final String EXTRA_HINTS = "net.dinglisch.android.tasker.extras.HINTS";
        /**
         * The timeout hint is a key inside the hints bundle, not on the intent itself.
         */
        private static final String HINT_TIMEOUT = "net.dinglisch.android.tasker.extras.hints.TIMEOUT";

        private ExtrasFlags() {
        }

        /**
         * True when the host that opened the edit activity replaces variables in the setting's
         * strings at fire time.
         */
        public static boolean isStringExtraRequested(Activity activity) {
            // Reads the launching intent's extras, so it only has meaning in an edit activity that
            // the host started.
            return hasCapability(activity.getIntent().getExtras(), CAPABILITY_SETTING_FIRE_VARIABLE_REPLACEMENT);
        }

        /**
         * Names the keys whose values the host replaces variables in, space-separated.
         */
        public static void putStrings(Bundle resultBundle, String[] keys) {
            // Keys are joined with single spaces, e.g. {"a", "b"} gives "a b".
            resultBundle.putString(EXTRA_VARIABLE_REPLACE_KEYS, TextUtils.join(" ", keys));
        }

        /**
         * True when the host waits for the completion intent, so it takes a requested timeout.
         */
        public static boolean isTimeoutRequested(Bundle extras) {
            return hasCapability(extras, CAPABILITY_SETTING_SYNCHRONOUS_EXECUTION);
        }

        public static void putTimeout(Intent resultIntent, int timeoutMillis) {
            // Stored as an int extra on the setting's result intent.
            resultIntent.putExtra(EXTRA_REQUESTED_TIMEOUT, timeoutMillis);
        }

        /**
         * The fire intent's timeout hint in milliseconds, -1 without one.
         */
        public static int getTimeoutHint(Bundle extras) {
            Bundle hints = extras == null ? null : extras.getBundle(EXTRA_HINTS);
            // -1 covers both a missing hints bundle and a hints bundle with no timeout.
            return hints == null ? -1 : hints.getInt(HINT_TIMEOUT, -1);
        }

        /**
         * Reports the result to the host through the fire intent's completion intent. Returns
         * false when the fire intent has none, or it cannot be read.
         */
        public static boolean signalFinish(Context context, Intent fireIntent, int resultCode, Bundle variables) {
            // The completion intent comes as an intent: URI string, not as a parcelled Intent.
            String uri = fireIntent == null ? null : fireIntent.getStringExtra(EXTRA_COMPLETION_INTENT);
            if (uri == null) {
                return false;
            }
            try {
                // parseUri rebuilds the intent, including its target and extras; a malformed
                // string ends in false, with nothing sent.
                Intent completion = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                completion.putExtra(EXTRA_RESULT_CODE, resultCode);
                if (variables != null) {
                    // Variables are added only when given, so a null bundle sends just the result
                    // code.
                    completion.putExtra(EXTRA_VARIABLES, variables);
                }
                context.sendBroadcast(completion);
                return true;
            } catch (URISyntaxException e) {
                return false;
            }
        }
    }

    public static final class BundleWriter {

        private BundleWriter() {
        }

        /**
         * Adds the plug-in's data to a REQUEST_QUERY intent; the host passes it back on the next
         * query.
         */
        public static void putPassThroughData(Intent requestQuery, Bundle data) {
            // Attached to the given request-query intent before it is sent; only hosts that pass
            // isPassThroughSupported return it.
            requestQuery.putExtra(EXTRA_PASS_THROUGH_DATA, data);
        }

        /**
         * True when the host passes REQUEST_QUERY data through to the query.
         */
        public static boolean isPassThroughSupported(Bundle extras) {
            return hasCapability(extras, CAPABILITY_REQUEST_QUERY_DATA_PASS_THROUGH);
        }

        /**
         * The data passed through with this query, or null.
         */
        public static Bundle getPassThroughData(Intent query) {
            return query.getBundleExtra(EXTRA_PASS_THROUGH_DATA);
        }
    }

    public static final class IntentExtras {

        private IntentExtras() {
        }

        /**
         * True when the host takes variables back from a condition.
         */
        public static boolean isConditionVariablesSupported(Bundle extras) {
            return hasCapability(extras, CAPABILITY_CONDITION_RETURN_VARIABLES);
        }
    }
}
