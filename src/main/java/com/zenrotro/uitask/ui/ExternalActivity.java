/*
 * Opens an outside picker, either the system content picker for a file or MapPickerActivity for a
 * location, and reports the outcome to the host intent through
 * HostSupport.ExtrasFlags.signalFinish. onCreate stores the host intent, applies the same screen
 * and keyguard options as the dialogs, and may schedule a timeout. It then launches the picker
 * only on a fresh start. onActivityResult turns the picker result into %ut output variables with
 * RESULT_OK, and reports code 2 with no data in every other case. The timeout and a failed launch
 * also report code 2.
 */
package com.zenrotro.uitask.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.zenrotro.uitask.bundle.DialogType;

import plugin.HostSupport;

public class ExternalActivity extends Activity {

    /**
     * Set only from a SHOW intent in onCreate; every signalFinish call sends to it.
     */
    private Intent hostIntent;
    /**
     * Created on the thread that builds the activity, so the timeout callback runs there;
     * onDestroy clears it.
     */
    private Handler handler = new Handler();

    /**
     * Used by the timeout and by a failed file-picker launch. finish only schedules the close, so
     * the signal after it is still sent.
     */
    private void finishWithCancel() {
        finish();
        HostSupport.ExtrasFlags.signalFinish(this, hostIntent, 2, null);
    }

    private void launchPicker(Bundle b) {
        int operation = b.getInt("com.zenrotro.uitask.extra.OPERATION");
        // Any type other than the two handled below starts no picker, and the activity stays until
        // the timeout or an outside finish.
        DialogType type = DialogType.values()[operation];

        if (type == DialogType.SHOW_FILE_DIALOG) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType(b.getString("com.zenrotro.uitask.extra.MIME", "*/*"));
            i.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

            // With no app to pick a file, the host gets the cancel at once.
            try {
                // Request code 2 is matched by the file branch of onActivityResult.
                startActivityForResult(i, 2);
            } catch (Exception e) {
                finishWithCancel();
            }

        } else if (type == DialogType.SHOW_MAP_PICKER) {
            Intent i = new Intent(this, MapPickerActivity.class);
            // The DATA bundle is forwarded as extras, so the map picker sees the same options.
            if (getIntent().getExtras() != null)
                i.putExtras(getIntent().getBundleExtra("com.zenrotro.uitask.extra.DATA"));

            // Request code 3 is matched by the location branch of onActivityResult.
            startActivityForResult(i, 3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A file result becomes the URI string in %utfile. An OK result that has no URI is
        // reported like a cancel.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Bundle out = new Bundle();
            Uri uri = data.getData();
            if (uri != null) {
                out.putString("%utfile", uri.toString());
                HostSupport.ExtrasFlags.signalFinish(this, hostIntent, Activity.RESULT_OK, out);
            } else {
                HostSupport.ExtrasFlags.signalFinish(this, hostIntent, 2, null);
            }

            finish();
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            Bundle out = new Bundle();
            // The coordinates are sent as strings; a missing extra gives "0.0".
            out.putString("%utlat",
                    Double.toString(data.getDoubleExtra("com.zenrotro.uitask.extra.LATITUDE", 0.0d)));

            out.putString("%utlon",
                    Double.toString(data.getDoubleExtra("com.zenrotro.uitask.extra.LONGITUDE", 0.0d)));

            HostSupport.ExtrasFlags.signalFinish(this, hostIntent, Activity.RESULT_OK, out);
            finish();

        } else {
            // Covers a cancelled picker and any request code other than 2 or 3.
            HostSupport.ExtrasFlags.signalFinish(this, hostIntent, 2, null);
            finish();
        }
    }

    @TargetApi(27)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ("com.zenrotro.uitask.action.SHOW".equals(getIntent().getAction())) {
            // -1 when no timeout was given, which schedules nothing below.
            int timeout = getIntent().getIntExtra("com.zenrotro.uitask.extra.TIMEOUT", -1);
            Bundle b = getIntent().getBundleExtra("com.zenrotro.uitask.extra.DATA");
            hostIntent = getIntent().getParcelableExtra("com.zenrotro.uitask.extra.HOST");

            boolean screenOn = b.getBoolean("com.zenrotro.uitask.extra.ADV_SCREEN_ON");
            boolean keepOn = b.getBoolean("com.zenrotro.uitask.extra.ADV_KEEP_ON");
            boolean dismissKeyguard = b.getBoolean("com.zenrotro.uitask.extra.ADV_DISMISS_KEYGUARD");

            int flags = 0;
            int maskFlags = 0;

            if (screenOn) {
                if (Build.VERSION.SDK_INT < 27) {
                    // On older APIs, turning the screen on also shows the activity over the lock
                    // screen.
                    flags |= WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;

                    // flags is still only these two bits here, so the mask is set to the same
                    // bits.
                    maskFlags |= flags;
                } else {
                    // From API 27 the activity methods replace both window flags.
                    setTurnScreenOn(true);
                    setShowWhenLocked(true);
                }
            }

            if (keepOn) {
                flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                maskFlags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            }

            if (dismissKeyguard) {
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

            // setFlags changes only the bits set in maskFlags.
            getWindow().setFlags(flags, maskFlags);

            // A cancel is scheduled only for a positive value other than 3,600,000 ms (one hour).
            // For example, 30000 cancels after 30 s, while -1, 0 or 3600000 schedule nothing.
            if (timeout > 0 && timeout != 3600000) {
                handler.postDelayed(this::finishWithCancel, timeout);
            }

            // A recreated activity still waits for the picker it started before.
            if (savedInstanceState == null)
                launchPicker(b);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, so a timeout cannot fire after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
