/*
 * Drives DialogActivity with simple dialogs from SimpleDialogVerifier.SimpleDataBuilder and checks
 * what the host receives back. Each test fires a bundle through DialogTestSupport and then acts on
 * the shown dialog by button, cancel, back, timeout or close broadcast. It reads the result code,
 * the returned variables and the count of completion broadcasts. In these tests -1 comes with a
 * pressed button, and 2 comes with every way of closing the dialog without one.
 */
package com.zenrotro.uitask.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.SimpleDialogVerifier;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class DialogActivityTest extends DialogTestSupport {

    /**
     * A fresh builder with a title, a body and all three buttons; tests change it further before
     * taking its bundle.
     */
    private SimpleDialogVerifier.SimpleDataBuilder simple() {
        SimpleDialogVerifier.SimpleDataBuilder b = new SimpleDialogVerifier.SimpleDataBuilder();
        b.setTitleText("Hello");
        b.setText("Body");
        b.setButtonText(DialogInterface.BUTTON_POSITIVE, "Yes");
        b.setButtonText(DialogInterface.BUTTON_NEGATIVE, "No");
        b.setButtonText(DialogInterface.BUTTON_NEUTRAL, "Later");
        return b;
    }

    @Test
    public void simpleDialogReportsThePressedButton() {
        DialogActivity activity = show(simple().getBundle());
        AlertDialog dialog = (AlertDialog) dialog();
        assertTrue(dialog.isShowing());
        assertEquals("Body", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        click(DialogInterface.BUTTON_NEUTRAL);
        // The button reports under %utbutton by its position name, "neutral", not by its label
        // text "Later".
        assertEquals(-1, resultCode());
        assertEquals("neutral", variables().getString("%utbutton"));
        assertEquals(1, completions());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeoutCancelAndBackReportFailure() {
        DialogActivity activity = show(simple().getBundle(), 2000);
        // After 1999 of the 2000 ms nothing has been sent; ten more ms pass the timeout, which
        // reports 2 and finishes the activity.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertNull(completion());
        ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        assertEquals(2, resultCode());
        assertEquals(1, completions());
        assertTrue(activity.isFinishing());

        // The host keeps every completion across shows within one test, so the count below rises
        // to 2 instead of starting again at 1.
        show(simple().getBundle());
        dialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(2, resultCode());
        assertEquals(2, completions());
        // A cancelled dialog sends its result code without a variables bundle.
        assertNull(variables());
    }

    @Test
    public void titleIconFromAFileShows() throws Exception {
        java.io.File png = java.io.File.createTempFile("icon", ".png");
        png.deleteOnExit();
        try (java.io.InputStream in = app.getResources().openRawResource(R.drawable.img_triangle)) {
            java.nio.file.Files.copy(in, png.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // Granting storage read lets the dialog load the icon from the file Uri copied above.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        SimpleDialogVerifier.SimpleDataBuilder b = simple();
        b.setIcon(android.net.Uri.fromFile(png).toString());
        show(b.getBundle());
        TextView title = EditorFrameworkTest.findText(dialog().getWindow().getDecorView(), "Hello");
        // The icon is set as the left compound drawable of the title text.
        assertNotNull(title.getCompoundDrawables()[0]);
    }

    @Test
    public void notCancelableDialogStaysOnBack() {
        SimpleDialogVerifier.SimpleDataBuilder b = simple();
        b.setAdvCancelable(false);
        DialogActivity activity = show(b.getBundle());
        // With cancelable off, back leaves the dialog up, the activity running and no completion
        // sent; the default dialog below reports 2 on back.
        dialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog().isShowing());
        assertFalse(activity.isFinishing());
        assertNull(completion());

        show(simple().getBundle());
        dialog().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(2, resultCode());
    }

    @Test
    public void closeBroadcastFinishesTheShownDialog() {
        DialogActivity activity = show(simple().getBundle());
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.zenrotro.uitask.action.CLOSE"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
