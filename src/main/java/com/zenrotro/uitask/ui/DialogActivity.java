/*
 * Shows one of several in-app dialogs when started with the SHOW action, and finishes at once for
 * any other action or when no dialog can be built. onCreate reads the OPERATION index from the
 * DATA bundle and turns it into a fragment through createFragment. It then applies the screen-on,
 * keep-on and keyguard options and shows the fragment once. A CLOSE broadcast sent through
 * LocalBroadcastManager finishes the activity from elsewhere; the receiver is registered at the
 * start of onCreate and unregistered in onDestroy. Later intents delivered to the running instance
 * only pass new data to a progress dialog that is already shown.
 */
package com.zenrotro.uitask.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import android.support.v4.content.LocalBroadcastManager;

import app.dialog3.BaseDialogFragment;
import app.dialog3.ColorPickerDialogFragment;
import app.dialog3.DatePickerDialogFragment;
import app.dialog3.FingerprintDialogFragment;
import fragments.ImageDialogFragment;
import app.dialog3.ListDialogFragment;
import fragments.MapDialogFragment;
import app.dialog3.ProgressDialogFragment;
import app.dialog3.SeekBarDialogFragment;
import fragments.SimpleDialogFragment;
import app.dialog3.TextInputDialogFragment;
import app.dialog3.TimePickerDialogFragment;

import com.zenrotro.uitask.bundle.DialogType;

public class DialogActivity extends Activity {

    /**
     * Created together with the activity so that the same receiver object can be registered in
     * onCreate and unregistered in onDestroy.
     */
    private CloseReceiver closeReceiver = new CloseReceiver();

    /**
     * Returns null when the index has no dialog here, and onCreate treats null as "nothing to
     * show" and finishes. An out-of-range index throws, but the catch below swallows it. A
     * DialogType constant that the switch does not list also falls through to null. The timeout
     * and host intent are passed on unchanged to the fragment factory.
     */
    private BaseDialogFragment createFragment(int operation, Bundle b, Intent hostIntent, int timeout) {
        try {
            // The stored int is an ordinal, so operation 0 selects the first DialogType constant;
            // reordering the enum changes which dialog every stored value opens.
            DialogType type = DialogType.values()[operation];
            switch (type) {
                case SHOW_SIMPLE_DIALOG:
                    return BaseDialogFragment.create(b, hostIntent, timeout, SimpleDialogFragment.class);

                case SHOW_IMAGE_DIALOG:
                    return BaseDialogFragment.create(b, hostIntent, timeout, ImageDialogFragment.class);

                case SHOW_LIST_DIALOG:
                    return BaseDialogFragment.create(b, hostIntent, timeout, ListDialogFragment.class);

                case SHOW_INPUT_DIALOG:
                    return BaseDialogFragment.create(b, hostIntent, timeout, TextInputDialogFragment.class);

                case SHOW_PROGRESS_DIALOG:
                    return BaseDialogFragment.create(b, hostIntent, timeout, ProgressDialogFragment.class);

                case SHOW_TIME_DIALOG:
                    return BaseDialogFragment.create(b, hostIntent, timeout, TimePickerDialogFragment.class);

                case SHOW_DATE_DIALOG:
                    return BaseDialogFragment.create(b, hostIntent, timeout, DatePickerDialogFragment.class);

                case SHOW_MAP_DIALOG:
                    return BaseDialogFragment.create(b, hostIntent, timeout, MapDialogFragment.class);

                case SHOW_FINGERPRINT_DIALOG:
                    // This runs before super.onCreate, because onCreate calls createFragment
                    // first, so the theme is in place before the activity builds its window. A
                    // missing key reads as false.
                    if (b.getBoolean("com.zenrotro.uitask.extra.HIDE_BACKGROUND"))
                        setTheme(android.R.style.Theme_NoTitleBar);
                    return BaseDialogFragment.create(b, hostIntent, timeout, FingerprintDialogFragment.class);

                case SHOW_COLOR_DIALOG:
                    return BaseDialogFragment.create(b, hostIntent, timeout, ColorPickerDialogFragment.class);

                case SHOW_SEEKBAR_DIALOG:
                    return BaseDialogFragment.create(b, hostIntent, timeout, SeekBarDialogFragment.class);

            }
        } catch (Exception ignored) { }
        // Reached for unlisted types and after any exception in the lookup or in fragment
        // creation.
        return null;
    }

    @TargetApi(27)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before the action check, so even an instance that finishes at once has a
        // receiver for onDestroy to remove.
        IntentFilter i = new IntentFilter("com.zenrotro.uitask.action.CLOSE");
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, i);

        if ("com.zenrotro.uitask.action.SHOW".equals(getIntent().getAction())) {
            // -1 when the caller gave no timeout.
            int timeout = getIntent().getIntExtra("com.zenrotro.uitask.extra.TIMEOUT", -1);
            Bundle b = getIntent().getBundleExtra("com.zenrotro.uitask.extra.DATA");
            Intent hostIntent = getIntent().getParcelableExtra("com.zenrotro.uitask.extra.HOST");

            // A missing option key reads as false, which leaves that window behaviour off.
            boolean screenOn = b.getBoolean("com.zenrotro.uitask.extra.ADV_SCREEN_ON");
            boolean keepOn = b.getBoolean("com.zenrotro.uitask.extra.ADV_KEEP_ON");
            boolean dismissKeyguard = b.getBoolean("com.zenrotro.uitask.extra.ADV_DISMISS_KEYGUARD");

            int operation = b.getInt("com.zenrotro.uitask.extra.OPERATION");
            // The flags and the mask are built together; setFlags changes only the bits set in the
            // mask, and leaves every other window flag as it was.
            int flags = 0;
            int maskFlags = 0;

            boolean needSetContentView = true;
            DialogFragment fragment = createFragment(operation, b, hostIntent, timeout);

            if (fragment != null) {

                if (screenOn) {
                    // From API 27 the activity method replaces the window flag.
                    if (Build.VERSION.SDK_INT < 27) {
                        flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
                        maskFlags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
                    } else {
                        setTurnScreenOn(true);
                    }
                }

                if (keepOn) {
                    flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    maskFlags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                }

                if (dismissKeyguard) {
                    // Below API 26 the window flag is used; from 26 the keyguard service is asked
                    // to dismiss, with no callback, so the outcome is not reported here.
                    if (Build.VERSION.SDK_INT < 26) {
                        flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
                        maskFlags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
                    } else {
                        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                        if (keyguardManager != null) {
                            keyguardManager.requestDismissKeyguard(this, null);
                        }
                    }
                }

                // The window options are applied only when there is a dialog to show.
                getWindow().setFlags(flags, maskFlags);
            } else {
                needSetContentView = false;
            }

            if (needSetContentView) {
                // super.onCreate comes after the theme and window flags are set.
                super.onCreate(savedInstanceState);

                // The fragment is tagged with its class name. After a recreation the fragment
                // manager restores the earlier dialog under that tag, so the check keeps a second
                // copy from appearing; for example, a restored ProgressDialogFragment is found and
                // the new one is dropped.
                if (getFragmentManager().findFragmentByTag(fragment.getClass().getName()) == null)
                    fragment.show(getFragmentManager(), fragment.getClass().getName());
            } else {
                super.onCreate(savedInstanceState);
                finish();
            }
        } else {
            super.onCreate(savedInstanceState);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering is wrapped in a try block so that a failure there cannot escape onDestroy.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
        } catch (Exception ignored) { }
    }

    @Override
    protected void onNewIntent(Intent i) {
        // The action that is tested belongs to the intent that started the activity, while the
        // data is read from the new intent i.
        if ("com.zenrotro.uitask.action.SHOW".equals(getIntent().getAction())) {
            Bundle b = i.getBundleExtra("com.zenrotro.uitask.extra.DATA");
            int operation = b.getInt("com.zenrotro.uitask.extra.OPERATION");
            DialogType type = DialogType.values()[operation];

            // Only a progress dialog accepts updates. It is found by the class-name tag that
            // onCreate used, and other types are ignored.
            if (type == DialogType.SHOW_PROGRESS_DIALOG) {
                ProgressDialogFragment progressFragment = (ProgressDialogFragment) getFragmentManager()
                        .findFragmentByTag(ProgressDialogFragment.class.getName());

                if (progressFragment != null) {
                    progressFragment.updateResult(b);
                }
            }
        }
    }

    /**
     * Finishes on any CLOSE broadcast. As an inner class it reaches the activity's finish.
     */
    private class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
