/*
 * Drives the shared editor framework end to end through the simple, progress and seek bar editors.
 * Each test opens an edit activity with the inherited helpers, moves between its list screens with
 * pick and back, fills fields and saves. It then either shows the saved bundle as a dialog or
 * reopens the editor with that bundle to check that the values round-trip. All helpers act on the
 * editor field that open sets, so each open replaces the activity that later calls touch. A screen
 * must be left with back before save, because leaving it is what writes its keys into the setting.
 */
package com.zenrotro.uitask.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.rarepebble.colorpicker.ColorPickerView;
import com.zenrotro.uitask.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.picker.ColorPickerDialogFragment;
import helper.DialogHelper;

public class EditorFrameworkTest extends EditorTestSupport {

    /**
     * Follows one setting through its whole life: two screens filled and left, then saved, shown,
     * reopened and finally abandoned through the don't-save menu item.
     */
    @Test
    public void simpleEditorSavesASettingThatFiresAndReopensWithItsValues() {
        open(FireSimpleDialog.class, null);
        // The entry whose value is 8 leads to the screen with the message text field, and value 2
        // to the one with the title text, as the saved keys below confirm.
        pick(8);
        type(R.id.editTextText, "Hi there");
        back();
        pick(2);
        type(R.id.editTextText, "Greeting");
        back();
        // Saving comes only after both screens have been left, so both texts are already in the
        // setting.
        save();
        Bundle setting = saved();
        // The blurb is built from the message alone, and the title text does not appear in it.
        assertEquals("Text dialog: Hi there", blurb());
        // Padding the space-separated key list with spaces makes each contains check match a whole
        // key, so a longer key that merely contains TEXT cannot satisfy it.
        String replaced = " " + setting.getString("net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS") + " ";
        assertTrue(replaced, replaced.contains(" com.zenrotro.uitask.extra.TEXT ")
                && replaced.contains(" com.zenrotro.uitask.extra.TITLE_TEXT "));
        // Besides the bundle, the editor asks the host for a 30000 timeout in the result intent.
        assertEquals(30000, shadowOf(editor).getResultIntent().getIntExtra("net.dinglisch.android.tasker.extras.REQUESTED_TIMEOUT", 0));

        show(setting);
        assertEquals("Hi there", ((TextView) dialog().findViewById(R.id.message)).getText().toString());

        // Reopening with the saved bundle must refill the message field from it.
        open(FireSimpleDialog.class, setting);
        pick(8);
        assertEquals("Hi there", text(R.id.editTextText));
        back();
        // Leaving through the don't-save item ends with RESULT_CANCELED and no result intent, so
        // no setting reaches the host.
        shadowOf(editor).clickMenuItem(R.id.twofortyfouram_locale_menu_dontsave);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        assertNull(shadowOf(editor).getResultIntent());
    }

    /**
     * After recreate, the menu adapter must hold the new activity as its context rather than the
     * destroyed one, and picking an entry must still inflate the content screen into it.
     */
    @Test
    public void recreatedEditorMenuBelongsToTheNewActivity() {
        org.robolectric.android.controller.ActivityController<FireSimpleDialog> controller = Robolectric.buildActivity(FireSimpleDialog.class,
                new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")).setup();
        controller.recreate();
        // The editor field is set by hand because open is bypassed here, and top and pick both
        // read it.
        editor = controller.get();
        android.widget.ListAdapter menu = ((android.app.ListFragment) top()).getListAdapter();
        // This is an identity check on purpose: the adapter must be bound to exactly the recreated
        // instance.
        assertTrue(((android.widget.ArrayAdapter<?>) menu).getContext() == editor);
        pick(8);
        assertNotNull(editor.findViewById(R.id.editTextText));
    }

    /**
     * The current value may not exceed the maximum. Current 5 with maximum 3 keeps the editor
     * open, while 5 with maximum 10 saves and shows as 5/10.
     */
    @Test
    public void progressAndSeekBarRefuseACurrentAboveTheMaximum() {
        open(FireProgressDialog.class, null);
        pick(8);
        type(R.id.editTextCurrent, "5");
        type(R.id.editTextMax, "3");
        back();
        save();
        // A refused save leaves the activity running, so the same editor can be corrected in place
        // and saved again.
        assertFalse(editor.isFinishing());
        pick(8);
        type(R.id.editTextMax, "10");
        back();
        save();
        Bundle progress = saved();
        assertEquals("Progress: Bar with count", blurb());
        show(progress);
        assertEquals("5/10", ((TextView) dialog().findViewById(R.id.progress_number)).getText().toString());

        open(FireProgressDialog.class, progress);
        pick(8);
        assertEquals("5", text(R.id.editTextCurrent));

        open(FireSeekBarDialog.class, null);
        pick(8);
        type(R.id.editTextCurrent, "7");
        type(R.id.editTextMax, "3");
        back();
        save();
        assertFalse(editor.isFinishing());
        pick(8);
        // A variable as the maximum is accepted even though current is 7, because there is no
        // number to compare against.
        type(R.id.editTextMax, "%level");
        back();
        save();
        assertTrue(editor.isFinishing());
        // A fresh editor is needed here, because the previous one has already finished.
        open(FireSeekBarDialog.class, null);
        pick(8);
        type(R.id.editTextCurrent, "7");
        type(R.id.editTextMax, "9");
        back();
        save();
        show(saved());
        // The seek bar receives the stored current value as its progress.
        assertEquals(7, ((SeekBar) dialog().findViewById(R.id.seekbar)).getProgress());
    }

    /**
     * Each style screen is filled and then left with back; only after leaving does the screen's
     * data appear under its key in the saved bundle.
     */
    @Test
    public void styleScreensWriteTheirKeysWhenLeft() {
        open(FireSimpleDialog.class, null);
        pick(1);
        editor.findViewById(R.id.imageButtonBckColor).performClick();
        idle();
        // The colour picker is a dialog fragment that can be found by its tag only after idle has
        // committed it.
        DialogFragment picker = (DialogFragment) editor.getFragmentManager().findFragmentByTag(ColorPickerDialogFragment.TAG);
        ((ColorPickerView) picker.getDialog().findViewById(R.id.colorPicker)).setColor(0xFF102030);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Colour 0xFF102030 comes back into the field as lowercase eight-digit hex text, ff102030.
        assertEquals("ff102030", text(R.id.editTextBckColor));
        check(R.id.switchLightTheme, true);
        back();

        pick(2);
        type(R.id.editTextText, "T");
        type(R.id.editTextColor, "ffff0000");
        type(R.id.editTextTextSize, "20");
        type(R.id.editTextTitlePadding, "1,2,3,4");
        ((Spinner) editor.findViewById(R.id.spinnerAlignment)).setSelection(1);
        check(R.id.switchHtml, true);
        back();

        pick(3);
        type(R.id.editTextBckColor, "ff00ff00");
        type(R.id.editTextTextPadding, "5,5,5,5");
        ((Spinner) editor.findViewById(R.id.spinnerAlignment)).setSelection(2);
        check(R.id.switchSelectable, true);
        check(R.id.switchDividers, true);
        back();

        pick(5);
        type(R.id.editTextIconColor, "ff0000ff");
        type(R.id.editTextIconSize, "24");
        back();

        pick(4);
        // The button list screen holds three entries, and the negative one is picked by its
        // DialogInterface value.
        assertEquals(3, ((AbsListView) editor.findViewById(android.R.id.list)).getCount());
        pick(DialogInterface.BUTTON_NEGATIVE);
        type(R.id.editTextText, "No");
        type(R.id.editTextTextSize, "18");
        type(R.id.editTextPadding, "2,2,2,2");
        back();
        // Two backs are needed: the first leaves the negative button's screen and the second
        // leaves the button list.
        back();

        pick(7);
        check(R.id.switchCancellable, false);
        check(R.id.switchKeepScreenOn, true);
        back();
        save();

        Bundle b = saved();
        // Every key this setting writes shares this prefix.
        String x = "com.zenrotro.uitask.extra.";
        assertEquals("ff102030", b.getString(x + "WINDOW_COLOR"));
        assertTrue(b.getBoolean(x + "BASIC_THEME_LIGHT"));
        assertEquals("T", b.getString(x + "TITLE_TEXT"));
        assertEquals("ffff0000", b.getString(x + "TITLE_TEXT_COLOR"));
        assertEquals("20", b.getString(x + "TITLE_TEXT_SIZE"));
        assertEquals("1,2,3,4", b.getString(x + "TITLE_PADDING"));
        assertEquals(View.TEXT_ALIGNMENT_CENTER, b.getInt(x + "TITLE_ALIGNMENT"));
        assertTrue(b.getBoolean(x + "TITLE_HTML"));
        assertEquals("ff00ff00", b.getString(x + "TEXT_BCK_COLOR"));
        assertEquals(View.TEXT_ALIGNMENT_VIEW_END, b.getInt(x + "TEXT_ALIGNMENT"));
        assertTrue(b.getBoolean(x + "TEXT_SELECTABLE"));
        assertTrue(b.getBoolean(x + "SHOW_DIVIDERS"));
        assertEquals("ff0000ff", b.getString(x + "ICON_COLOR"));
        assertEquals("24", b.getString(x + "ICON_SIZE"));
        assertEquals("No", b.getString(x + "BTN_NEG_TEXT"));
        assertEquals("18", b.getString(x + "BTN_NEG_TEXT_SIZE"));
        assertEquals("2,2,2,2", b.getString(x + "BTN_NEG_PADDING"));
        assertFalse(b.getBoolean(x + "ADV_CANCELABLE"));
        assertTrue(b.getBoolean(x + "ADV_KEEP_ON"));
    }

    @Test
    public void variableButtonInsertsThePickedVariableAtTheCursor() {
        open(FireSimpleDialog.class, null);
        pick(8);
        EditText field = editor.findViewById(R.id.editTextText);
        field.setText("Hello !");
        // The cursor sits at index 6, between the space and the '!', so inserting %par1 gives
        // Hello %par1!.
        field.setSelection(6);
        editor.findViewById(R.id.imageButtonTextVar).performClick();
        idle();
        DialogFragment variables = (DialogFragment) editor.getFragmentManager().findFragmentByTag(DialogHelper.TAG);
        ListView list = ((AlertDialog) variables.getDialog()).getListView();
        // The picker lists the relevant variable that open passed (%par1) before the built-in
        // %DATE.
        assertEquals("%par1", list.getAdapter().getItem(0).toString());
        assertEquals("%DATE", list.getAdapter().getItem(1).toString());
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals("Hello %par1!", field.getText().toString());
    }

    @Test
    public void imagePickersReturnTheirPickAndThePickShowsWhenFired() {
        open(FireSimpleDialog.class, null);
        pick(2);
        type(R.id.editTextText, "With icon");
        back();
        pick(5);

        // A package with an alarm icon and the label Clock is installed, so the app image picker
        // has a known entry to choose.
        PackageInfo clock = new PackageInfo();
        clock.packageName = "com.example.clock";
        clock.applicationInfo = new ApplicationInfo();
        clock.applicationInfo.packageName = "com.example.clock";
        clock.applicationInfo.icon = android.R.drawable.ic_lock_idle_alarm;
        clock.applicationInfo.nonLocalizedLabel = "Clock";
        shadowOf(app.getPackageManager()).installPackage(clock);
        editor.findViewById(R.id.imageButtonIconImageApp).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        SelectAppImageActivity apps = Robolectric.buildActivity(SelectAppImageActivity.class, request.intent).setup().get();
        ListView list = apps.getListView();
        int position = 0;
        while (!"Clock".equals(((com.zenrotro.uitask.core.AppData) list.getItemAtPosition(position)).getLabel())) position++;
        list.performItemClick(null, position, position);
        Uri icon = shadowOf(apps).getResultIntent().getParcelableExtra("image_result");
        // The app picker answers with a resource URI made of the package name, the resource type
        // and the entry name.
        assertEquals("android.resource://com.example.clock/drawable/ic_lock_idle_alarm", icon.toString());
        // receiveResult hands the picker's result back to the editor as a finished activity would,
        // which fills the icon field.
        shadowOf(editor).receiveResult(request.intent, shadowOf(apps).getResultCode(), shadowOf(apps).getResultIntent());
        assertEquals(icon.toString(), text(R.id.editTextIconImage));

        editor.findViewById(R.id.imageButtonIconImageSearch).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        SelectImageActivity images = Robolectric.buildActivity(SelectImageActivity.class, request.intent).setup().get();
        // The image grid is the first child of the content view; the cell at position 1 yields
        // img_square.
        GridView grid = (GridView) ((ViewGroup) images.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(null, 1, 1);
        // The search picker answers with a resource id, and the editor turns it into an
        // android.resource URI under its own package.
        assertEquals(R.drawable.img_square, shadowOf(images).getResultIntent().getIntExtra("image_result", 0));
        shadowOf(editor).receiveResult(request.intent, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
        assertEquals("android.resource://com.zenrotro.uitask/drawable/img_square", text(R.id.editTextIconImage));
        back();
        save();

        show(saved());
        // The title is found by its text anywhere in the decor view. Index 0 of
        // getCompoundDrawables is the left drawable, where the icon must appear.
        TextView title = findText(dialog().getWindow().getDecorView(), "With icon");
        assertNotNull(title.getCompoundDrawables()[0]);
    }

    /**
     * Searches depth first and returns the first TextView whose whole text equals the given
     * string, or null if there is none. The view itself is checked before its children.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
