/*
 * Supplies the helpers that the editor tests chain together. open starts an edit activity the way
 * the host would and stores it in editor, which every other helper reads, so all of them must
 * follow an open. Navigation goes through the list fragment in the main_menu container. Each step
 * that can queue fragment work ends with idle, so the next lookup already sees the new screen.
 */
package com.zenrotro.uitask.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.app.ListFragment;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.zenrotro.uitask.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import host.Host;

import app.picker.NamedValue;

/**
 * Plays the host for the edit side: opens an edit activity with EDIT_SETTING, drives its screens
 * and reads the result it gives back.
 */
public abstract class EditorTestSupport extends DialogTestSupport {

    /**
     * The activity under test: it is replaced by each open and read by every other helper.
     */
    protected Activity editor;

    protected <A extends Activity> A open(Class<A> type, Bundle stored) {
        // The intent carries what the host hands an editor: a breadcrumb, the host capabilities,
        // and one relevant variable, %par1, which the variable pickers later offer.
        Intent intent = new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING").setClass(app, type)
                .putExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB", "Task")
                .putExtra("net.dinglisch.android.tasker.extras.HOST_CAPABILITIES", Host.CAPABILITIES)
                .putExtra("net.dinglisch.android.tasker.RELEVANT_VARIABLES", new String[]{"%par1"});
        // A stored bundle, together with a blurb, makes this an edit of an existing setting;
        // passing null opens an empty editor.
        if (stored != null) {
            intent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", stored)
                    .putExtra("com.twofortyfouram.locale.intent.extra.BLURB", "stored");
        }
        // setup takes the activity through create, start and resume. The looper is then idled so
        // that work posted during start-up has run before the test reads any views.
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        editor = activity;
        return activity;
    }

    /** Picks the entry of a list screen (the editor's menu or the button list) with this value. */
    protected void pick(int value) {
        // The current screen must be a list; if a content screen is still showing, this cast
        // fails.
        ListFragment list = (ListFragment) top();
        ListView view = list.getListView();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Entries are matched by their NamedValue value, not by row index, so pick(8) means
            // the entry whose value is 8 wherever it sits.
            if (((NamedValue) view.getAdapter().getItem(i)).getValue() == value) {
                // The fragment's click handler is called directly, then idle puts in place the
                // screen it opens.
                list.onListItemClick(view, null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + value);
    }

    protected Fragment top() {
        // The fragment in the main_menu container is whatever screen is shown at the moment.
        return editor.getFragmentManager().findFragmentById(R.id.main_menu);
    }

    protected void idle() {
        // Pending transactions run first, so anything they post is handled by the looper idle that
        // follows.
        editor.getFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
    }

    protected void type(int id, String text) {
        EditText field = editor.findViewById(id);
        field.setText(text);
    }

    protected String text(int id) {
        return ((EditText) editor.findViewById(id)).getText().toString();
    }

    protected void check(int id, boolean on) {
        ((Switch) editor.findViewById(id)).setChecked(on);
    }

    protected void back() {
        editor.onBackPressed();
        idle();
    }

    protected void save() {
        shadowOf(editor).clickMenuItem(R.id.twofortyfouram_locale_menu_save);
        idle();
    }

    /** The saved setting; fails unless the editor finished with RESULT_OK. */
    protected Bundle saved() {
        ShadowActivity shadow = shadowOf(editor);
        // The result code is checked before the bundle is read, so a refused save fails on this
        // assertion.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
    }

    protected String blurb() {
        return shadowOf(editor).getResultIntent().getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB");
    }
}
