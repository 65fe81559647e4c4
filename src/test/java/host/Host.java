/*
 * Sends the plug-in's receivers the intents an automation host sends and captures their answers.
 * fire and query both build an intent and go through ordered, which addresses the receiver
 * explicitly, sends an ordered broadcast and idles the main looper, so the reply is in resultCode
 * and resultExtras when the call returns. Those fields hold only the latest reply. Completion
 * broadcasts and started activities are read from the Robolectric shadow, and parse turns a
 * compact text spec into a setting bundle.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenrotro.uitask.receivers.FireReceiver;
import com.zenrotro.uitask.receivers.QueryReceiver;

import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the automation host: fires settings and queries conditions as a Locale/Tasker host does,
 * and reads what the plug-in reports back.
 */
public final class Host {

    /**
     * Action of the completion intent handed to the plug-in; completions() recognizes the
     * plug-in's answers by it.
     */
    public static final String COMPLETE = "host.example.COMPLETE";
    /**
     * Prefix of the plug-in's extras; parse adds it to keys that have no dot.
     */
    public static final String EXTRA = "com.zenrotro.uitask.extra.";
    /** Every Tasker extension: condition variables, replacement, relevant variables, timeout, pass-through. */
    public static final int CAPABILITIES = 126;

    private final Application app;
    /** The result code and extras of the last ordered broadcast. */
    public int resultCode;
    public Bundle resultExtras;

    public Host(Application app) {
        this.app = app;
    }

    /**
     * The completion intent travels as an intent-scheme URI string, and the timeout travels inside
     * the hints bundle.
     */
    public static Intent fireIntent(Bundle setting, int timeoutMillis) {
        Bundle hints = new Bundle();
        hints.putInt("net.dinglisch.android.tasker.extras.hints.TIMEOUT", timeoutMillis);
        return new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING")
                .putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", setting)
                .putExtra("net.dinglisch.android.tasker.extras.HOST_CAPABILITIES", CAPABILITIES)
                .putExtra("net.dinglisch.android.tasker.extras.COMPLETION_INTENT",
                        new Intent(COMPLETE).toUri(Intent.URI_INTENT_SCHEME))
                .putExtra("net.dinglisch.android.tasker.extras.HINTS", hints);
    }

    /** Sends FIRE_SETTING to FireReceiver as an ordered broadcast; returns its result code. */
    public int fire(Bundle setting, int timeoutMillis) {
        return ordered(fireIntent(setting, timeoutMillis), FireReceiver.class);
    }

    /** Sends QUERY_CONDITION to QueryReceiver with the pass-through data; returns 16, 17 or 18. */
    public int query(Bundle setting, Bundle passThrough) {
        Intent query = new Intent("com.twofortyfouram.locale.intent.action.QUERY_CONDITION")
                .putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", setting)
                .putExtra("net.dinglisch.android.tasker.extras.HOST_CAPABILITIES", CAPABILITIES);
        // Left out when null, so tests can query without pass-through data.
        if (passThrough != null) {
            query.putExtra("net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA", passThrough);
        }
        return ordered(query, QueryReceiver.class);
    }

    private int ordered(Intent intent, Class<?> receiver) {
        intent.setComponent(new ComponentName(app, receiver));
        // Reset before sending so a reply from an earlier call never shows. If no receiver sets a
        // code, the 18 passed as the initial code comes back.
        resultCode = 18;
        resultExtras = null;
        // The anonymous receiver runs last in the ordered chain and copies the final code and
        // extras; getResultExtras(false) gives null rather than an empty bundle when none were
        // set.
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent result) {
                resultCode = getResultCode();
                resultExtras = getResultExtras(false);
            }
        }, null, 18, null, null);
        // Delivery is queued on the main looper, and idling runs it before resultCode is read.
        ShadowLooper.idleMainLooper();
        return resultCode;
    }

    /** The next activity the plug-in started, or null. */
    public Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The completion intents the plug-in sent back, oldest first. */
    public java.util.List<Intent> completions() {
        java.util.List<Intent> list = new java.util.ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (COMPLETE.equals(i.getAction())) list.add(i);
        }
        return list;
    }

    /**
     * A stored setting written as KEY=value pairs separated by ';'. A key without a dot is under
     * com.zenrotro.uitask.extra.; a value written int:N or bool:B is put as that type, any other as
     * a String.
     */
    public static Bundle parse(String spec) {
        // Example: "OPERATION=int:3; a.b=bool:true;TEXT= Hi" puts int 3 under
        // com.zenrotro.uitask.extra.OPERATION, true under a.b, and " Hi" under
        // com.zenrotro.uitask.extra.TEXT. Keys are trimmed and values are not.
        Bundle bundle = new Bundle();
        if (spec == null || spec.isEmpty()) return bundle;
        for (String pair : spec.split(";")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or an empty key are skipped; an int: value that is not a number
            // throws NumberFormatException.
            if (eq <= 0) continue;
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1);
            if (!key.contains(".")) key = EXTRA + key;
            if (value.startsWith("int:")) bundle.putInt(key, Integer.parseInt(value.substring(4)));
            else if (value.startsWith("bool:")) bundle.putBoolean(key, Boolean.parseBoolean(value.substring(5)));
            else bundle.putString(key, value);
        }
        return bundle;
    }
}
