/*
 * Shared base for the dialog tests, running under Robolectric with native graphics so bitmaps
 * carry real pixels. show fires a bundle through the Host, takes the intent the fire started and
 * builds DialogActivity from it. The controller field then holds the current activity for the
 * dialog, fragment and newIntent calls. The result helpers read the host's list of completion
 * broadcasts, so they see every result from every dialog shown in the same test.
 */
package com.zenrotro.uitask.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import host.Host;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host for the fire side: the setting fired through FireReceiver, the DialogActivity it
 * starts, and the result read back from the completion broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class DialogTestSupport {

    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * There is one Host per test instance, which is why completion counts grow across shows within
     * a test and start again in each test.
     */
    protected final Host host = new Host(app);
    /**
     * Replaced on each show, so the helpers always act on the most recent activity.
     */
    protected ActivityController<DialogActivity> controller;

    @Before
    public void allowBackgroundStarts() {
        // Robolectric then reports overlay drawing as allowed in every test.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Fires the setting through FireReceiver; the host learns the result will follow. */
    protected Intent fire(Bundle data, int timeout) {
        // Fails unless host.fire returns 3, then takes the intent the fire started.
        assertEquals(3, host.fire(data, timeout));
        Intent started = host.nextStarted();
        assertNotNull("nothing was started", started);
        return started;
    }

    protected DialogActivity show(Bundle data) {
        // 3600000 ms is one hour, far beyond any looper time the tests advance, so only an
        // explicit timeout argument lets a dialog time out.
        return show(data, 3600000);
    }

    protected DialogActivity show(Bundle data, int timeout) {
        Intent started = fire(data, timeout);
        assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume, and the looper idle that follows runs posted work
        // such as the dialog fragment's commit.
        controller = Robolectric.buildActivity(DialogActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    protected DialogFragment fragment() {
        // Takes the first DialogFragment the activity's fragment manager holds and skips any other
        // fragments.
        List<Fragment> fragments = controller.get().getFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof DialogFragment) return (DialogFragment) f;
        }
        throw new AssertionError("no dialog shown");
    }

    protected Dialog dialog() {
        return fragment().getDialog();
    }

    /**
     * Works only for AlertDialog subclasses; idling afterwards lets the work posted by the click
     * finish before results are read.
     */
    protected void click(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The last completion broadcast, or null when the host got none. */
    protected Intent completion() {
        List<Intent> all = host.completions();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    protected int completions() {
        return host.completions().size();
    }

    protected int resultCode() {
        Intent c = completion();
        // The extra defaults to 0 when it is absent, so a 0 here means the broadcast carried no
        // code.
        assertNotNull("the host got no result", c);
        return c.getIntExtra("net.dinglisch.android.tasker.extras.RESULT_CODE", 0);
    }

    protected Bundle variables() {
        // Call only after a completion has arrived; the returned Bundle is null when the result
        // carried no variables, as after a cancel.
        return completion().getBundleExtra("net.dinglisch.android.tasker.extras.VARIABLES");
    }

    protected static void await(BooleanSupplier condition) {
        // Polls against wall-clock time for up to ten seconds, idling the main looper and sleeping
        // 10 ms between checks so work on other threads can finish and post back.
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

    /** The first view of this type in the tree, depth first. */
    protected static <V extends View> V findView(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                V found = findView(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static int accent(android.content.Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
        // Resolves colorAccent through the theme and follows references, so value.data holds the
        // resulting colour integer.
        return value.data;
    }
}
