/*
 * Exercises the individual dialog editors: list, input, image, fingerprint, map and colour. Each
 * test fills an editor and checks that invalid input keeps it open. It then saves and compares the
 * blurb and the variables offered to the host. Finally it shows the saved bundle as a dialog and
 * reopens the editor with that bundle to confirm the fields are restored. Image pickers and
 * permission prompts are answered by hand with receiveResult and grantPermissions.
 */
package com.zenrotro.uitask.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.zenrotro.uitask.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import app.picker.ColorPickerDialog;

public class EditorsTest extends EditorTestSupport {

    /**
     * These are resource URIs of two of the app's own drawables, in the form the editors write
     * into image fields.
     */
    static final String SQUARE = "android.resource://com.zenrotro.uitask/drawable/img_square";
    static final String CIRCLE = "android.resource://com.zenrotro.uitask/drawable/img_circle";

    private void select(int spinner, int position) {
        ((Spinner) editor.findViewById(spinner)).setSelection(position);
    }

    /**
     * Each RELEVANT_VARIABLES entry begins with a variable name followed by a newline, and only
     * the names are kept. The code relies on every entry holding a newline, since indexOf would
     * otherwise return -1 and append would fail.
     */
    private List<String> offered() {
        String[] vars = shadowOf(editor).getResultIntent().getStringArrayExtra("net.dinglisch.android.tasker.RELEVANT_VARIABLES");
        StringBuilder names = new StringBuilder();
        for (String v : vars) names.append(v, 0, v.indexOf('\n')).append(' ');
        return Arrays.asList(names.toString().trim().split(" "));
    }

    @Test
    public void listEditorBuildsChoicesAndAppendsPickedImages() {
        open(FireListDialog.class, null);
        pick(8);
        // Position 2 in both spinners gives Image and text with Single choice, as the blurb below
        // confirms.
        select(R.id.spinnerItemType, 2);
        select(R.id.spinnerSelectionType, 2);
        type(R.id.editTextList, "a|b");
        type(R.id.editTextListData, "1|2");
        type(R.id.editTextSeparator, "|");
        // The checked value b is the second item, so the shown list has position 1 checked.
        type(R.id.editTextListChecked, "b");
        type(R.id.editTextDecorators, CIRCLE);

        // The file button asks for the storage permission first.
        editor.findViewById(R.id.imageButtonDecFile).performClick();
        // The first click only asks for the storage permission; the file picker starts only once
        // the permission is granted.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(editor).getNextStartedActivityForResult().intent.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        editor.findViewById(R.id.imageButtonDecFile).performClick();
        ShadowActivity.IntentForResult file = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, file.intent.getAction());
        // Cancelling the file picker leaves the decorators untouched, as the later assertion shows
        // only the search pick being added.
        shadowOf(editor).receiveResult(file.intent, Activity.RESULT_CANCELED, null);

        editor.findViewById(R.id.imageButtonDecSearch).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // A search pick is appended after the existing decorator using the | separator typed
        // above, giving CIRCLE|SQUARE.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("image_result", R.drawable.img_square));
        assertEquals(CIRCLE + "|" + SQUARE, text(R.id.editTextDecorators));
        back();
        save();
        Bundle list = saved();
        assertEquals("List of Image and text, Single choice", blurb());
        // Only the item and data variables are offered for this list setting.
        assertEquals(Arrays.asList("%utitem", "%utdata"), offered());

        show(list);
        AbsListView view = findView(dialog().getWindow().getDecorView(), AbsListView.class);
        // The view is laid out so that its rows exist before the checked position and the row
        // image are read.
        layout(view);
        assertEquals(1, view.getCheckedItemPosition());
        awaitImage(view.getChildAt(1).findViewById(R.id.img));

        open(FireListDialog.class, list);
        pick(8);
        assertEquals("a|b", text(R.id.editTextList));
        assertEquals(2, ((Spinner) editor.findViewById(R.id.spinnerSelectionType)).getSelectedItemPosition());
    }

    @Test
    public void inputEditorNeedsAValidOutputVariableAndAPaletteStyle() {
        open(FireInputDialog.class, null);
        pick(8);
        type(R.id.editTextText, "Age?");
        select(R.id.spinnerInputType, 2);
        // An output variable name containing a space keeps the editor open on save, while a plain
        // name passes.
        type(R.id.editTextOutputVariable, "my var");
        editor.findViewById(R.id.imageButtonColor).performClick();
        idle();
        DialogFragment palette = (DialogFragment) editor.getFragmentManager().findFragmentByTag(ColorPickerDialog.TAG);
        GridView grid = findView(palette.getDialog().getWindow().getDecorView(), GridView.class);
        // Palette cell 5 writes a style reference, not a colour, into the field.
        grid.performItemClick(null, 5, 5);
        assertEquals("com.zenrotro.uitask:style/pink_a200", text(R.id.editTextColor));
        back();
        save();
        assertFalse(editor.isFinishing());
        pick(8);
        type(R.id.editTextOutputVariable, "age");
        back();
        save();
        Bundle input = saved();
        assertEquals("Input: Number", blurb());
        // The editor adds the % prefix, so the name age is offered as %age.
        assertEquals(Arrays.asList("%age"), offered());

        // A positive-button text is added to the saved bundle before showing it, and the click
        // below uses that button.
        input.putString("com.zenrotro.uitask.extra.BTN_POS_TEXT", "OK");
        show(input);
        EditText field = dialog().findViewById(R.id.input);
        // The palette style shows up as the accent colour of the input field's themed context.
        assertEquals(app.getColor(R.color.pink_a200), accent(field.getContext()));
        field.setText("42");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("42", variables().getString("%age"));

        open(FireInputDialog.class, input);
        pick(8);
        assertEquals("age", text(R.id.editTextOutputVariable));
    }

    @Test
    public void imageEditorNeedsAnImage() {
        open(FireImageDialog.class, null);
        save();
        assertFalse(editor.isFinishing());
        pick(8);
        type(R.id.editTextImage, SQUARE);
        type(R.id.editTextText, "Look");
        check(R.id.switchRound, true);
        back();
        save();
        Bundle image = saved();
        // The blurb is cut at the host's 60 characters.
        assertEquals(("Image: " + SQUARE).substring(0, 60), blurb());
        show(image);
        assertEquals("Look", ((TextView) dialog().findViewById(R.id.text)).getText().toString());
        awaitImage(dialog().findViewById(R.id.img));

        open(FireImageDialog.class, image);
        pick(8);
        assertEquals(SQUARE, text(R.id.editTextImage));
    }

    @Test
    public void fingerprintEditorSavesItsTexts() {
        open(FireFingerprintDialog.class, null);
        pick(8);
        type(R.id.editTextText, "Touch");
        type(R.id.editTextSubText, "the sensor");
        check(R.id.switchHideBackground, true);
        back();
        save();
        Bundle fingerprint = saved();
        // The blurb joins the text and the sub-text with a single space.
        assertEquals("Fingerprint: Touch the sensor", blurb());
        show(fingerprint);
        assertEquals("Touch", ((TextView) dialog().findViewById(R.id.message)).getText().toString());

        open(FireFingerprintDialog.class, fingerprint);
        pick(8);
        assertEquals("the sensor", text(R.id.editTextSubText));
        assertTrue(((android.widget.Switch) editor.findViewById(R.id.switchHideBackground)).isChecked());
    }

    @Test
    public void mapEditorNeedsCoordinatesInRangeOrVariables() {
        open(FireMapDialog.class, null);
        pick(8);
        // Latitude 91 is outside the -90 to 90 range and is refused, while a variable such as %lat
        // is accepted without any range check.
        type(R.id.editTextLatitude, "91");
        type(R.id.editTextLongitude, "9");
        back();
        save();
        assertFalse(editor.isFinishing());
        pick(8);
        type(R.id.editTextLatitude, "%lat");
        back();
        save();
        assertTrue(editor.isFinishing());

        open(FireMapDialog.class, null);
        pick(8);
        // Map type spinner position 3 shows up on the map as MAP_TYPE_HYBRID.
        select(R.id.spinnerMapType, 3);
        type(R.id.editTextLatitude, "45.5");
        type(R.id.editTextLongitude, "9");
        type(R.id.editTextZoom, "12");
        check(R.id.switchShowMarker, true);
        back();
        save();
        Bundle map = saved();
        assertEquals("Map at 45.5, 9", blurb());
        show(map);
        GoogleMap[] shown = new GoogleMap[1];
        ((MapView) dialog().findViewById(R.id.map)).getMapAsync(m -> shown[0] = m);
        await(() -> shown[0] != null);
        assertEquals(45.5, shown[0].getCameraPosition().target.latitude, 1e-6);
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, shown[0].getMapType());
        assertEquals(1, shown[0].getMarkers().size());

        open(FireMapDialog.class, map);
        pick(8);
        assertEquals("12", text(R.id.editTextZoom));
        assertEquals(3, ((Spinner) editor.findViewById(R.id.spinnerMapType)).getSelectedItemPosition());
    }

    @Test
    public void colourEditorSavesStartColourAndFlags() {
        open(FireColorDialog.class, null);
        pick(8);
        type(R.id.editTextColor, "ff00ff00");
        check(R.id.switchShowAlpha, true);
        check(R.id.switchShowHex, true);
        back();
        pick(4);
        // The positive button's screen is reached through the button list, so two backs are needed
        // to return to the menu.
        pick(DialogInterface.BUTTON_POSITIVE);
        type(R.id.editTextText, "OK");
        back();
        back();
        save();
        Bundle color = saved();
        assertEquals("Colour dialog, alpha true, light false", blurb());
        assertTrue(offered().contains("%uicolor"));
        show(color);
        click(DialogInterface.BUTTON_POSITIVE);
        // Confirming without any change reports the start colour under %uicolor.
        assertEquals("ff00ff00", variables().getString("%uicolor"));

        open(FireColorDialog.class, color);
        pick(8);
        assertEquals("ff00ff00", text(R.id.editTextColor));
    }
}
