package com.zenrotro.uitask.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host for the fire side: a fire intent with a completion intent, DialogActivity started
 * as FireReceiver starts it, and the result read back from the completion broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class DialogTestSupport {

    static final String COMPLETE = "test.host.COMPLETE";
    static final String RESULT_CODE = "net.dinglisch.android.tasker.extras.RESULT_CODE";
    static final String VARIABLES = "net.dinglisch.android.tasker.extras.VARIABLES";

    protected final Application app = RuntimeEnvironment.getApplication();
    protected ActivityController<DialogActivity> controller;

    static Intent fireIntent(Bundle data) {
        return new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING")
                .putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", data)
                .putExtra("net.dinglisch.android.tasker.extras.COMPLETION_INTENT",
                        new Intent(COMPLETE).toUri(Intent.URI_INTENT_SCHEME));
    }

    static Intent showIntent(Bundle data, int timeout) {
        return new Intent(RuntimeEnvironment.getApplication(), DialogActivity.class)
                .setAction("com.zenrotro.uitask.action.SHOW")
                .putExtra("com.zenrotro.uitask.extra.HOST", fireIntent(data))
                .putExtra("com.zenrotro.uitask.extra.DATA", data)
                .putExtra("com.zenrotro.uitask.extra.TIMEOUT", timeout);
    }

    protected DialogActivity show(Bundle data) {
        return show(data, -1);
    }

    protected DialogActivity show(Bundle data, int timeout) {
        controller = Robolectric.buildActivity(DialogActivity.class, showIntent(data, timeout)).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    protected DialogFragment fragment() {
        List<Fragment> fragments = controller.get().getFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof DialogFragment) return (DialogFragment) f;
        }
        throw new AssertionError("no dialog shown");
    }

    protected Dialog dialog() {
        return fragment().getDialog();
    }

    protected void click(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The last completion broadcast, or null when the host got none. */
    protected Intent completion() {
        Intent last = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (COMPLETE.equals(i.getAction())) last = i;
        }
        return last;
    }

    protected int completions() {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (COMPLETE.equals(i.getAction())) n++;
        }
        return n;
    }

    protected int resultCode() {
        Intent c = completion();
        assertNotNull("the host got no result", c);
        return c.getIntExtra(RESULT_CODE, 0);
    }

    protected Bundle variables() {
        return completion().getBundleExtra(VARIABLES);
    }

    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void awaitImage(ImageView view) {
        await(() -> view.getDrawable() != null);
    }

    /** Lays a view tree out at a phone-like size, so that lists create their rows. */
    protected static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    protected static int accent(android.content.Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
        return value.data;
    }
}
