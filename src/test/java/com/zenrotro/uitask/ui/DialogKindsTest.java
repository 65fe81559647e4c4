/*
 * Goes through the other dialog kinds DialogActivity can show: lists, progress, text input, image,
 * seek bar, colour, fingerprint, map, date and time. Each test builds a bundle with the matching
 * verifier's builder and shows it through DialogTestSupport. It then acts on the widget the dialog
 * inflates and checks either the views or the variables the host gets back. Several tests show a
 * second dialog to cover a variant, and results are always read from the latest completion.
 */
package com.zenrotro.uitask.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.ColorDialogVerifier;
import com.zenrotro.uitask.bundle.FingerprintDialogVerifier;
import com.zenrotro.uitask.bundle.ImageDialogVerifier;
import com.zenrotro.uitask.bundle.InputDialogVerifier;
import com.zenrotro.uitask.bundle.ListDialogVerifier;
import com.zenrotro.uitask.bundle.MapDialogVerifier;
import com.zenrotro.uitask.bundle.ProgressDialogVerifier;
import com.zenrotro.uitask.bundle.SeekBarDialogVerifier;

import org.junit.Test;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import app.dialog.request.DateDialogVerifier;
import app.dialog.request.TimeDialogVerifier;

public class DialogKindsTest extends DialogTestSupport {

    /**
     * Resource Uri prefix for drawables in the app's own package; tests append a drawable name.
     * OTHER_IMAGE points into the platform package, and the image tests expect it to be handled
     * differently from the app's own images.
     */
    static final String APP_IMAGE = "android.resource://com.zenrotro.uitask/drawable/";
    static final String OTHER_IMAGE = "android.resource://android/drawable/ic_delete";

    /**
     * Builds a list bundle whose data string "1,2,3" runs alongside the items, plus a positive
     * button. Item i therefore reports data value i+1 in %utdata: tapping "b" at index 1 reports
     * "2".
     */
    private ListDialogVerifier.ListDataBuilder list(int itemType, int listType, int selection, String items) {
        ListDialogVerifier.ListDataBuilder b = new ListDialogVerifier.ListDataBuilder();
        b.setItemType(itemType);
        b.setListType(listType);
        b.setSelectionType(selection);
        b.setList(items);
        b.setListData("1,2,3");
        b.setButtonText(DialogInterface.BUTTON_POSITIVE, "OK");
        return b;
    }

    /**
     * Returns the first AbsListView in the dialog window, so any list or grid kind matches.
     */
    private AbsListView listView() {
        AbsListView view = findView(dialog().getWindow().getDecorView(), AbsListView.class);
        layout(view);
        return view;
    }

    @Test
    public void listTapReportsItemDataAndLongTap() {
        show(list(1, 0, 0, "a,b,c").getBundle());
        AbsListView lv = listView();
        // A plain tap completes the dialog with -1, the tapped item and its data, "false" for
        // %utlongtap and no button.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(-1, resultCode());
        assertEquals("b", variables().getString("%utitem"));
        assertEquals("2", variables().getString("%utdata"));
        assertEquals("false", variables().getString("%utlongtap"));
        assertNull(variables().getString("%utbutton"));

        show(list(1, 0, 0, "a,b,c").getBundle());
        lv = listView();
        // Calls the long-click listener directly; the dialog reports the same item fields with
        // %utlongtap set to "true".
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(2), 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("c", variables().getString("%utitem"));
        assertEquals("true", variables().getString("%utlongtap"));
    }

    @Test
    public void singleAndMultipleChoiceStartCheckedAndReportOnOk() {
        ListDialogVerifier.ListDataBuilder single = list(1, 0, 2, "a,b,c");
        // setChecked takes item text, so "b" starts checked at position 1.
        single.setChecked("b");
        show(single.getBundle());
        AbsListView lv = listView();
        assertEquals(1, lv.getCheckedItemPosition());
        // Moving the check to "c" before OK makes the reported item "c" with data "3", not the
        // preset "b".
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("c", variables().getString("%utitem"));
        assertEquals("3", variables().getString("%utdata"));
        assertEquals("positive", variables().getString("%utbutton"));

        ListDialogVerifier.ListDataBuilder multiple = list(1, 0, 3, "a,b,c");
        // Two items are preset as "a,c"; OK reports them as lists under %utitems and %utdata, in
        // list order.
        multiple.setChecked("a,c");
        show(multiple.getBundle());
        lv = listView();
        assertEquals(2, lv.getCheckedItemCount());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(new ArrayList<>(Arrays.asList("a", "c")), variables().getStringArrayList("%utitems"));
        assertEquals(new ArrayList<>(Arrays.asList("1", "3")), variables().getStringArrayList("%utdata"));
    }

    @Test
    public void imageRowsShowTintedImagesAndMixedRowsShowTextAndImage() {
        ListDialogVerifier.ListDataBuilder images = list(2, 0, 0, APP_IMAGE + "img_square|" + OTHER_IMAGE);
        // With "|" as the separator, the item string splits into the two image Uris.
        images.setSeparator("|");
        // The colour reaches only the app's own image: the first row's drawable gets a colour
        // filter, and the platform image in the second row does not.
        images.setImgColors("ff00ff00");
        show(images.getBundle());
        AbsListView lv = listView();
        ImageView own = lv.getChildAt(0).findViewById(R.id.img);
        ImageView other = lv.getChildAt(1).findViewById(R.id.img);
        // Images arrive asynchronously, so the test waits for each drawable before checking it.
        awaitImage(own);
        awaitImage(other);
        assertNotNull(own.getDrawable().getColorFilter());
        assertNull(other.getDrawable().getColorFilter());
        // The selector frames the whole row.
        assertTrue(lv.getChildAt(0).getBackground() instanceof StateListDrawable);

        ListDialogVerifier.ListDataBuilder mixed = list(3, 1, 0, "one,two");
        mixed.setDecorators(APP_IMAGE + "img_circle," + APP_IMAGE + "img_cross");
        // With two columns set, both items are laid out as children, each with its text and its
        // decorator image.
        mixed.setNumCols("2");
        show(mixed.getBundle());
        lv = listView();
        assertEquals(2, lv.getChildCount());
        assertEquals("two", ((TextView) lv.getChildAt(1).findViewById(R.id.text)).getText().toString());
        awaitImage(lv.getChildAt(1).findViewById(R.id.img));
    }

    @Test
    public void progressShowsCountAndPercentAndUpdatesInPlace() {
        ProgressDialogVerifier.ProgressDataBuilder b = new ProgressDialogVerifier.ProgressDataBuilder();
        b.setSpinnerType(0);
        b.setMaxProgress("10");
        b.setCurrentProgress("4");
        show(b.getBundle());
        TextView number = dialog().findViewById(R.id.progress_number);
        // 4 of a maximum of 10 shows as "4/10", and 4*100/10 = 40 shows as "40%".
        assertEquals("4/10", number.getText().toString());
        assertEquals("40%", ((TextView) dialog().findViewById(R.id.progress_percent)).getText().toString());

        b.setCurrentProgress("7");
        // Firing again with a new current value reaches the running activity through newIntent.
        // The number view fetched earlier updates to "7/10", so the existing dialog is updated,
        // not replaced.
        controller.newIntent(fire(b.getBundle(), 3600000));
        assertEquals("7/10", number.getText().toString());
        assertEquals(7, ((ProgressBar) dialog().findViewById(R.id.progress)).getProgress());

        ProgressDialogVerifier.ProgressDataBuilder spinner = new ProgressDialogVerifier.ProgressDataBuilder();
        spinner.setSpinnerType(1);
        spinner.setText("Working");
        show(spinner.getBundle());
        // The spinner type shows an indeterminate bar with the given text as the message.
        assertTrue(((ProgressBar) dialog().findViewById(R.id.progress)).isIndeterminate());
        assertEquals("Working", ((TextView) dialog().findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void inputReportsTheTextUnderItsVariable() {
        InputDialogVerifier.InputDataBuilder b = new InputDialogVerifier.InputDataBuilder();
        b.setInputType(1);
        b.setText("Name?");
        b.setTextPrefilled("Bob");
        b.setButtonText(DialogInterface.BUTTON_POSITIVE, "OK");
        show(b.getBundle());
        click(DialogInterface.BUTTON_POSITIVE);
        // With no output variable set, the prefilled text comes back under %utresult.
        assertEquals("Bob", variables().getString("%utresult"));

        // The name is given without a percent sign, and the result then appears under %myname.
        b.setOutputVariable("myname");
        // A style reference given as the input colour becomes the accent colour of the input's
        // themed context, matching the red_a200 colour resource.
        b.setInputColor("com.zenrotro.uitask:style/red_a200");
        show(b.getBundle());
        EditText input = dialog().findViewById(R.id.input);
        assertEquals(app.getColor(R.color.red_a200), accent(input.getContext()));
        input.setText("Ann");
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ann", variables().getString("%myname"));
    }

    @Test
    public void imageDialogLoadsAppAndOtherPackageImages() {
        ImageDialogVerifier.ImageDataBuilder b = new ImageDialogVerifier.ImageDataBuilder();
        b.setImg(APP_IMAGE + "img_square");
        b.setRoundImg(true);
        show(b.getBundle());
        ImageView image = dialog().findViewById(R.id.img);
        awaitImage(image);
        Bitmap round = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Rounding clears the corner: the pixel at (0,0) is fully transparent while the centre
        // stays opaque.
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertEquals(255, Color.alpha(round.getPixel(round.getWidth() / 2, round.getHeight() / 2)));

        // An image from another package loads as well; only its arrival is checked.
        b.setImg(OTHER_IMAGE);
        b.setRoundImg(false);
        show(b.getBundle());
        awaitImage(dialog().findViewById(R.id.img));
    }

    @Test
    public void seekBarAndColourReportTheirValues() {
        SeekBarDialogVerifier.SeekBarDataBuilder seek = new SeekBarDialogVerifier.SeekBarDataBuilder();
        seek.setMaxProgress("10");
        seek.setCurrentProgress("3");
        seek.setButtonText(DialogInterface.BUTTON_POSITIVE, "OK");
        show(seek.getBundle());
        SeekBar bar = dialog().findViewById(R.id.seekbar);
        assertEquals(3, bar.getProgress());
        // The value reported on OK is the bar's position at that moment, 8, not the starting 3.
        bar.setProgress(8);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("8", variables().getString("%utinput"));

        ColorDialogVerifier.ColorDataBuilder color = new ColorDialogVerifier.ColorDataBuilder();
        color.setAlpha(true);
        color.setHex(true);
        color.setStartColor("8000ff00");
        // With alpha and hex on, OK pressed without changes reports the start colour unchanged in
        // the same eight-digit form.
        color.setButtonText(DialogInterface.BUTTON_POSITIVE, "OK");
        show(color.getBundle());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("8000ff00", variables().getString("%uicolor"));
    }

    @Test
    public void fingerprintReportsOneResult() {
        ShadowFingerprintManager fingerprints = org.robolectric.shadow.api.Shadow.extract(app.getSystemService(FingerprintManager.class));
        // The shadow is set up with hardware and one enrolled fingerprint before the dialog shows.
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        FingerprintDialogVerifier.FingerprintDataBuilder b = new FingerprintDialogVerifier.FingerprintDataBuilder();
        b.setText("Touch the sensor");
        show(b.getBundle());
        // A successful match completes with -1 without any button press.
        fingerprints.authenticationSucceeds();
        ShadowLooper.idleMainLooper();
        assertEquals(-1, resultCode());
        assertEquals(1, completions());

        show(b.getBundle());
        // The shadow keeps the callback the dialog registered in its pendingCallback field.
        // Calling onAuthenticationError on it reports 2, with the message under %errmsg.
        FingerprintManager.AuthenticationCallback callback = ReflectionHelpers.getField(fingerprints, "pendingCallback");
        callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, "sensor broken");
        ShadowLooper.idleMainLooper();
        assertEquals(2, resultCode());
        assertEquals("sensor broken", variables().getString("%errmsg"));
        assertEquals(2, completions());
    }

    @Test
    public void mapDialogPlacesCameraTypeAndMarker() {
        MapDialogVerifier.MapDataBuilder b = new MapDialogVerifier.MapDataBuilder();
        b.setLat("10.5");
        b.setLon("-20");
        b.setZoom("7");
        b.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        b.setShowMarker(true);
        // The marker colour "800000ff" is read as ARGB: 0x80 = 128 gives alpha 128/255 ≈ 0.502,
        // and pure blue 0000ff gives hue 240. Both are checked below.
        b.setMarkerColor("800000ff");
        show(b.getBundle());
        MapView view = dialog().findViewById(R.id.map);
        GoogleMap[] map = new GoogleMap[1];
        // The map arrives through a callback, so the one-slot array holds it until await sees it
        // set.
        view.getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        assertEquals(10.5, map[0].getCameraPosition().target.latitude, 1e-6);
        assertEquals(-20, map[0].getCameraPosition().target.longitude, 1e-6);
        assertEquals(7f, map[0].getCameraPosition().zoom, 0f);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map[0].getMapType());
        assertEquals(1, map[0].getMarkers().size());
        assertEquals(128 / 255f, map[0].getMarkers().get(0).getAlpha(), 1e-3);
        assertEquals(240f, map[0].getMarkers().get(0).getIcon().hue, 1e-3);
    }

    @Test
    public void dateAndTimeReportThePickedValuesInThePaletteStyle() {
        Bundle date = DateDialogVerifier.buildDateBundle("5", "3", "2021", "com.zenrotro.uitask:style/teal_a400", true);
        show(date);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // The palette style shows up as the picker's accent colour, teal_a400 here.
        assertEquals(app.getColor(R.color.teal_a400), accent(picker.getContext()));
        // The picker holds month 2 for the given "3" because DatePicker counts months from zero,
        // yet the result reports "3" again.
        assertEquals(2, picker.getDatePicker().getMonth());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("5", variables().getString("%uiday"));
        assertEquals("3", variables().getString("%uimonth"));
        assertEquals("2021", variables().getString("%uiyear"));

        // Hour "9" and minute "5" come back unchanged under %uthour and %utminutes after OK.
        show(TimeDialogVerifier.buildTimeBundle("9", "5", true, null, false));
        assertTrue(dialog() instanceof TimePickerDialog);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("9", variables().getString("%uthour"));
        assertEquals("5", variables().getString("%utminutes"));
    }
}
