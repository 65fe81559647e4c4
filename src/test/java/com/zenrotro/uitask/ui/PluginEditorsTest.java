/*
 * Covers the single-screen plugin editors: date, time, file, map picker, close, toast, custom tab
 * and the custom-tab condition. Their fields sit directly on the activity, so the tests type and
 * save without pick or back. A refused save leaves the activity open, so the same fields can be
 * corrected before saving again. The saved bundle is then fired through the host, shown, or
 * queried, and is usually reopened to check that it loads back.
 */
package com.zenrotro.uitask.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.zenrotro.uitask.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.picker.ColorPickerDialog;
import app.picker.GravityDialogFragment;
import com.zenrotro.uitask.ui.uifragments.ListDialogFragment;
import helper.DialogHelper;

public class PluginEditorsTest extends EditorTestSupport {

    private static final String CIRCLE = "android.resource://com.zenrotro.uitask/drawable/img_circle";

    /**
     * Idles first so that the fragment transaction started by the preceding click is committed
     * before the lookup. The caller must already have opened the dialog with this tag.
     */
    private AlertDialog shownDialog(String tag) {
        idle();
        return (AlertDialog) ((DialogFragment) editor.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void dateAndTimeEditorsFireTheirPickerInThePaletteStyle() {
        open(FireDateDialog.class, null);
        type(R.id.editTextDay, "9");
        type(R.id.editTextYear, "2030");
        // The month's variable button fills the month field.
        editor.findViewById(R.id.imageButtonMonthVar).performClick();
        // Only the month field receives the first entry, %par1; the day typed earlier stays as it
        // was.
        shownDialog(DialogHelper.TAG).getListView().performItemClick(null, 0, 0);
        assertEquals("%par1", text(R.id.editTextMonth));
        assertEquals("9", text(R.id.editTextDay));
        save();
        assertEquals("%par1", saved().getString("com.zenrotro.uitask.extra.MONTH"));

        open(FireDateDialog.class, null);
        // Day 32 is refused.
        type(R.id.editTextDay, "32");
        save();
        assertFalse(editor.isFinishing());
        type(R.id.editTextDay, "9");
        type(R.id.editTextMonth, "11");
        type(R.id.editTextYear, "2030");
        editor.findViewById(R.id.imageButtonColor).performClick();
        GridView grid = findView(shownDialog(ColorPickerDialog.TAG).getWindow().getDecorView(), GridView.class);
        layout(grid);
        // Each cell shows its own colour.
        int first = ((GradientDrawable) grid.getChildAt(0).findViewById(R.id.grid_item_image).getBackground()).getColor().getDefaultColor();
        int second = ((GradientDrawable) grid.getChildAt(1).findViewById(R.id.grid_item_image).getBackground()).getColor().getDefaultColor();
        assertFalse(first == second);
        // Cell 37 gives the green_a200 accent checked once the dialog is shown.
        grid.performItemClick(null, 37, 37);
        check(R.id.switchLightTheme, true);
        save();
        Bundle date = saved();
        // The blurb orders the date as day, month, year.
        assertEquals("Date dialog: 9/11/2030", blurb());
        show(date);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        assertEquals(app.getColor(R.color.green_a200), accent(picker.getContext()));
        // The DatePicker counts months from zero, so month 11 shows as 10, yet %uimonth reports
        // 11.
        assertEquals(10, picker.getDatePicker().getMonth());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("11", variables().getString("%uimonth"));

        open(FireTimeDialog.class, null);
        // Hour 25 is refused.
        type(R.id.editTextHour, "25");
        save();
        assertFalse(editor.isFinishing());
        type(R.id.editTextHour, "18");
        type(R.id.editTextMinutes, "45");
        check(R.id.switchTimeFormat24, true);
        save();
        Bundle time = saved();
        assertEquals("Time dialog: 18:45", blurb());
        show(time);
        TimePicker clock = findView(dialog().getWindow().getDecorView(), TimePicker.class);
        assertTrue(clock.is24HourView());
        assertEquals(18, (int) clock.getHour());
        open(FireTimeDialog.class, time);
        assertEquals("45", text(R.id.editTextMinutes));
    }

    @Test
    public void fileEditorFillsTheMimeFromItsListAndFiresThePicker() {
        open(FireFileDialog.class, null);
        editor.findViewById(R.id.imageButtonMime).performClick();
        ListView mimes = shownDialog(ListDialogFragment.TAG).getListView();
        // Entry 7 of the mime list is image/jpeg.
        mimes.performItemClick(null, 7, 7);
        assertEquals("image/jpeg", text(R.id.editTextMime));
        save();
        Bundle file = saved();
        assertEquals("File of type image/jpeg", blurb());
        // Firing returns an intent for ExternalActivity, and that activity in turn starts a
        // for-result request with the chosen mime type.
        Intent external = fire(file, 3600000);
        assertEquals(ExternalActivity.class.getName(), external.getComponent().getClassName());
        Activity activity = org.robolectric.Robolectric.buildActivity(ExternalActivity.class, external).setup().get();
        assertEquals("image/jpeg", shadowOf(activity).getNextStartedActivityForResult().intent.getType());
    }

    @Test
    public void mapPickerEditorSavesAndReloadsItsValues() {
        open(FireMapPicker.class, null);
        ((Spinner) editor.findViewById(R.id.spinnerMapType)).setSelection(2);
        type(R.id.editTextLatitude, "181");
        save();
        type(R.id.editTextLatitude, "51.5");
        // Longitude 200 is out of range and keeps the editor open; the value -0.1 then passes.
        type(R.id.editTextLongitude, "200");
        save();
        assertFalse(editor.isFinishing());
        type(R.id.editTextLongitude, "-0.1");
        type(R.id.editTextZoom, "9");
        save();
        Bundle map = saved();
        assertEquals("Map picker: Terrain", blurb());
        // Spinner position 2 is stored as MAP_TYPE 3, and reopening maps it back to position 2.
        assertEquals(3, map.getInt("com.zenrotro.uitask.extra.MAP_TYPE"));

        open(FireMapPicker.class, map);
        assertEquals(2, ((Spinner) editor.findViewById(R.id.spinnerMapType)).getSelectedItemPosition());
        assertEquals("51.5", text(R.id.editTextLatitude));
        assertEquals("-0.1", text(R.id.editTextLongitude));
        assertEquals("9", text(R.id.editTextZoom));
    }

    @Test
    public void closeEditorReturnsAtOnceWithABundleThatClosesTheDialog() {
        open(FireCloseDialog.class, null);
        // The close editor finishes during open with a ready result and shows no screen of its
        // own.
        assertTrue(editor.isFinishing());
        Bundle close = saved();
        assertEquals("Close the shown dialog", blurb());
        // A default simple dialog is shown so there is something to close.
        DialogActivity shown = show(new com.zenrotro.uitask.bundle.SimpleDialogVerifier.SimpleDataBuilder().getBundle());
        host.fire(close, 3600000);
        assertTrue(shown.isFinishing());
    }

    @Test
    public void toastEditorNeedsTextOrAnIconAndSavesItsStyle() {
        open(FireShowToastActivity.class, null);
        save();
        assertFalse(editor.isFinishing());
        // Offset 1 2 3 has three values and is refused even with an icon set. Offset 5 -5 then
        // passes, but padding with -4 is refused.
        type(R.id.editTextOffset, "1 2 3");
        type(R.id.editTextIcon, CIRCLE);
        save();
        assertFalse(editor.isFinishing());
        type(R.id.editTextOffset, "5 -5");
        type(R.id.editTextPadding, "1,2,3,-4");
        save();
        assertFalse(editor.isFinishing());
        type(R.id.editTextPadding, "1,2,3,4");
        ((Spinner) editor.findViewById(R.id.spinnerShape)).setSelection(1);
        editor.findViewById(R.id.imageButtonGravity).performClick();
        AlertDialog gravity = shownDialog(GravityDialogFragment.TAG);
        // After cells 1 and 3 are checked, cell 0 is toggled on and off again, and the result must
        // still be exactly BOTTOM|END.
        gravity.getListView().performItemClick(null, 1, 1);
        gravity.getListView().performItemClick(null, 3, 3);
        // Top shares bits with bottom; unchecking it again leaves bottom whole.
        gravity.getListView().performItemClick(null, 0, 0);
        gravity.getListView().performItemClick(null, 0, 0);
        gravity.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The gravity field holds the combined flags as a decimal integer.
        assertEquals(Integer.toString(Gravity.BOTTOM | Gravity.END), text(R.id.editTextGravity));

        editor.findViewById(R.id.imageButtonIconApp).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The app-icon button starts the app image picker, whose result this test never delivers.
        assertEquals(SelectAppImageActivity.class.getName(), request.intent.getComponent().getClassName());
        editor.findViewById(R.id.imageButtonIconSearch).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("image_result", R.drawable.img_circle));
        assertEquals(CIRCLE, text(R.id.editTextIcon));
        type(R.id.editTextBckColor, "ff222222");
        check(R.id.switchLong, true);
        save();
        Bundle toast = saved();
        assertEquals("ff222222", toast.getString("com.zenrotro.uitask.extra.BCK_COLOR"));
        assertTrue(toast.getBoolean("com.zenrotro.uitask.extra.LONG"));

        int sdk = android.os.Build.VERSION.SDK_INT;
        // SDK_INT is forced to 29 only while firing, and the finally block restores it so later
        // tests see the real level even if an assertion fails.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 29);
        try {
            host.fire(toast, 3600000);
            assertEquals(R.id.text, ShadowToast.getLatestToast().getView().findViewById(R.id.text).getId());
            assertEquals(Gravity.BOTTOM | Gravity.END, ShadowToast.getLatestToast().getGravity());
        } finally {
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
        }
        open(FireShowToastActivity.class, toast);
        assertEquals(CIRCLE, text(R.id.editTextIcon));
        assertEquals(1, ((Spinner) editor.findViewById(R.id.spinnerShape)).getSelectedItemPosition());
    }

    @Test
    public void customTabEditorChecksTheAddressAndTheActionIcons() {
        open(FireShowCustomTabActivity.class, null);
        // An ftp address is refused.
        type(R.id.editTextUrl, "ftp://example.com");
        save();
        assertFalse(editor.isFinishing());
        type(R.id.editTextUrl, "https://example.com");
        type(R.id.editTextActionButtonLabel, "One,Two");
        type(R.id.editTextActionButtonIcon, CIRCLE);
        // Two labels with only one icon are refused, because the label and icon counts must match.
        save();
        assertFalse(editor.isFinishing());
        type(R.id.editTextActionButtonIcon, CIRCLE + "," + CIRCLE);
        type(R.id.editTextMenuItem, "Open");
        type(R.id.editTextMenuItemData, "o");
        check(R.id.switchShowTitle, true);
        save();
        Bundle tab = saved();
        assertEquals("Custom tab: https://example.com", blurb());
        Intent view = fire(tab, 3600000);
        assertEquals("https://example.com", view.getDataString());
        // There is one action-button view id per label, so two in all.
        assertEquals(2, view.getIntArrayExtra("android.support.customtabs.extra.EXTRA_REMOTEVIEWS_VIEW_IDS").length);

        // A separator is put into the bundle before reopening, so the counts below are split on |.
        tab.putString("com.zenrotro.uitask.extra.SEPARATOR", "|");
        open(FireShowCustomTabActivity.class, tab);
        assertEquals("Open", text(R.id.editTextMenuItem));
        assertTrue(((android.widget.Switch) editor.findViewById(R.id.switchShowTitle)).isChecked());
        // Labels and icons are counted with the stored separator.
        type(R.id.editTextActionButtonLabel, "One|Two");
        type(R.id.editTextActionButtonIcon, CIRCLE);
        save();
        assertFalse(editor.isFinishing());
        type(R.id.editTextActionButtonIcon, CIRCLE + "|" + CIRCLE);
        save();
        // Saving keeps the separator that the bundle was loaded with.
        assertEquals("|", saved().getString("com.zenrotro.uitask.extra.SEPARATOR"));
    }

    @Test
    public void conditionEditorChoosesWhichButtonSatisfiesTheQuery() {
        // This bundle stands in for what accompanies the query, and its ACTION_TYPE is changed
        // between the two calls.
        Bundle passed = new Bundle();
        passed.putInt("com.zenrotro.uitask.extra.ACTION_TYPE", 1);
        open(QueryCustomTabActivity.class, null);
        ((Spinner) editor.findViewById(R.id.spinnerButtonType)).setSelection(1);
        save();
        Bundle condition = saved();
        assertEquals("Custom tab: action button pressed", blurb());
        // ACTION_TYPE values 1 and 0 produce two different query results, 16 and 17.
        assertEquals(16, host.query(condition, passed));
        passed.putInt("com.zenrotro.uitask.extra.ACTION_TYPE", 0);
        assertEquals(17, host.query(condition, passed));

        open(QueryCustomTabActivity.class, condition);
        // Reopening restores the button type spinner to position 1.
        assertEquals(1, ((Spinner) editor.findViewById(R.id.spinnerButtonType)).getSelectedItemPosition());
    }
}
