/*
 * Exercises the plug-in's broadcast receivers and the activities they start, sending settings and
 * condition queries through the inherited host and checking what the app launches, broadcasts,
 * shows or reports. Each test fires a setting bundle built by the verifier builders and then
 * follows the result. The cases covered are the custom-tab view intent and the queries its buttons
 * trigger, the close, toast, file-picker and map-picker operations, and settings that must be
 * rejected. Robolectric shadows record started activities, broadcasts, toasts and notifications,
 * and the main looper is idled after each send so that queued work runs before the asserts. Tests
 * that need pre-API-30 toast behavior lower Build.VERSION.SDK_INT and always restore it in a
 * finally block.
 */
package com.zenrotro.uitask.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.MapView;
import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.DialogType;
import com.zenrotro.uitask.bundle.SimpleDialogVerifier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dialog.request.CloseDialogVerifier;
import app.dialog.request.CustomTabVerifier;
import app.dialog.request.FileDialogVerifier;
import app.dialog.request.MapPickerVerifier;
import app.dialog.request.QueryCustomTabVerifier;
import app.dialog.request.ToastVerifier;

public class ReceiversTest extends DialogTestSupport {

    /**
     * Icon URI shared by the custom-tab action buttons and the toasts; it names a drawable of the
     * app's own package, unlike the content URI served by the Images provider below.
     */
    private static final String ICON = "android.resource://com.zenrotro.uitask/drawable/img_circle";

    /**
     * Builds a custom-tab setting for the given URL: a primary color, two menu items whose labels
     * and data pair by position (Save with s, Open with o), one action button, a title, a share
     * button and no bar hiding. Tests mutate the returned bundle to vary it.
     */
    private Bundle tab(String url) {
        return new CustomTabVerifier.CustomTabBuilder().setUrl(url).setPrimaryColor("3f51b5")
                .setMenuItemLabel("Save,Open").setMenuItemData("s,o")
                .setActionLabel("Star").setActionIcon(ICON).setActionItemData("star")
                .setTitle(true).setShareButton(true).setBarHiding(false).build();
    }

    /**
     * Collects, in send order, every broadcast the app has sent during the test whose action
     * matches; the shadow keeps them all, so counts grow across one test.
     */
    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) found.add(i);
        }
        return found;
    }

    @Test
    public void customTabLaunchesTheUrlAndItsButtonsAskForAQuery() throws Exception {
        // fire, from the support class, returns the intent the plug-in launched, here a VIEW
        // intent carrying the custom-tab extras.
        Intent view = fire(tab("https://example.com/a"), 3600000);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());
        // The six-digit color "3f51b5" gains a full alpha byte, giving 0xFF3F51B5.
        assertEquals(0xFF3F51B5, view.getIntExtra("android.support.customtabs.extra.TOOLBAR_COLOR", 0));
        assertTrue(view.getBooleanExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false));
        assertNotNull(view.getBundleExtra("android.support.customtabs.extra.ACTION_BUTTON_BUNDLE")
                .getParcelable("android.support.customtabs.customaction.ICON"));
        // The fire has already reported -1 (Activity.RESULT_OK) to the host before any button is
        // used.
        assertEquals(-1, resultCode());

        // The browser sends a menu item's PendingIntent with the page as data.
        ArrayList<Bundle> items = view.getParcelableArrayListExtra("android.support.customtabs.extra.MENU_ITEMS");
        // Menu items keep the order of the label list, so index 1 is "Open" and carries the data
        // "o".
        assertEquals("Open", items.get(1).getString("android.support.customtabs.customaction.MENU_ITEM_TITLE"));
        PendingIntent open = items.get(1).getParcelable("android.support.customtabs.customaction.PENDING_INTENT");
        // The fill-in intent's data becomes %uturi below; idling lets the receiver run and post
        // its REQUEST_QUERY broadcast.
        open.send(app, 0, new Intent().setData(Uri.parse("https://example.com/b")));
        ShadowLooper.idleMainLooper();
        Intent request = broadcasts("com.twofortyfouram.locale.intent.action.REQUEST_QUERY").get(0);
        assertEquals(QueryCustomTabActivity.class.getName(),
                request.getStringExtra("com.twofortyfouram.locale.intent.extra.ACTIVITY"));
        // The pass-through bundle carries the click back to the query, since the query intent
        // holds nothing else about it.
        Bundle passed = request.getBundleExtra("net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA");

        // The host then queries the condition with that data.
        assertEquals(16, host.query(QueryCustomTabVerifier.buildQueryBundle(0), passed));
        Bundle vars = host.resultExtras.getBundle("net.dinglisch.android.tasker.extras.VARIABLES");
        assertEquals("menu item", vars.getString("%utaction"));
        assertEquals("Open", vars.getString("%utmenuitem"));
        assertEquals("o", vars.getString("%utdata"));
        assertEquals("https://example.com/b", vars.getString("%uturi"));
        // For this menu-item click, index 2 also answers 16 and index 1 answers 17. A query
        // without pass-through data also answers 17, and so does a close setting sent as a query.
        assertEquals(16, host.query(QueryCustomTabVerifier.buildQueryBundle(2), passed));
        assertEquals(17, host.query(QueryCustomTabVerifier.buildQueryBundle(1), passed));
        assertEquals(17, host.query(QueryCustomTabVerifier.buildQueryBundle(0), null));
        assertEquals(17, host.query(CloseDialogVerifier.buildCloseBundle(), passed));

        // An action that carries only the page still asks for a query.
        app.sendBroadcast(new Intent("com.zenrotro.uitask.action.TAB_ACTION", Uri.parse("https://example.com/c"))
                .setClass(app, com.zenrotro.uitask.receivers.CustomTabsReceiver.class));
        ShadowLooper.idleMainLooper();
        assertEquals(2, broadcasts("com.twofortyfouram.locale.intent.action.REQUEST_QUERY").size());
    }

    @Test
    public void severalActionButtonsFillTheBottomBarAndAnEmptyUrlFails() throws Exception {
        // Two labels and two icons split by the custom separator "|" move the buttons into a
        // bottom bar of remote views, with one view id per button.
        Bundle setting = tab("https://example.com");
        setting.putString("com.zenrotro.uitask.extra.ACTION_LABEL", "One|Two");
        setting.putString("com.zenrotro.uitask.extra.ACTION_ICON", ICON + "|" + ICON);
        setting.putString("com.zenrotro.uitask.extra.SEPARATOR", "|");
        Intent view = fire(setting, 3600000);
        assertNotNull(view.getParcelableExtra("android.support.customtabs.extra.EXTRA_REMOTEVIEWS"));
        assertEquals(2, view.getIntArrayExtra("android.support.customtabs.extra.EXTRA_REMOTEVIEWS_VIEW_IDS").length);
        PendingIntent bar = view.getParcelableExtra("android.support.customtabs.extra.EXTRA_REMOTEVIEWS_PENDINGINTENT");
        // The bar's PendingIntent reports the clicked view id as an extra; clicking R.id.item2
        // comes back as action button "2".
        bar.send(app, 0, new Intent().putExtra("android.support.customtabs.extra.EXTRA_REMOTEVIEWS_CLICKED_ID", R.id.item2));
        ShadowLooper.idleMainLooper();
        Bundle passed = broadcasts("com.twofortyfouram.locale.intent.action.REQUEST_QUERY").get(0)
                .getBundleExtra("net.dinglisch.android.tasker.extras.PASS_THROUGH_DATA");
        // Query index 1 matches action-button clicks, answering 16 with %utactionbutton set to
        // "2".
        assertEquals(16, host.query(QueryCustomTabVerifier.buildQueryBundle(1), passed));
        Bundle vars = host.resultExtras.getBundle("net.dinglisch.android.tasker.extras.VARIABLES");
        assertEquals("2", vars.getString("%utactionbutton"));
        assertEquals("action button", vars.getString("%utaction"));

        // An empty URL fails: the second completion sent back carries result code 2, the first
        // having come from the earlier fire.
        host.fire(tab(""), 3600000);
        assertEquals(2, host.completions().get(1).getIntExtra("net.dinglisch.android.tasker.extras.RESULT_CODE", 0));
    }

    @Test
    public void closeSettingClosesTheShownDialog() {
        // show, from the support class, puts up a simple dialog; the close setting must finish
        // that activity once the looper runs.
        DialogActivity shown = show(new SimpleDialogVerifier.SimpleDataBuilder().getBundle());
        host.fire(CloseDialogVerifier.buildCloseBundle(), 3600000);
        ShadowLooper.idleMainLooper();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void toastShowsTheSettingOnlyBeforeApi30() {
        // Shape 2 renders as a rectangle, and the eight-digit colors are read as ARGB, so ff000080
        // becomes 0xFF000080. The gravity is the integer TOP|START written as text, and the offset
        // "10 20" gives x 10 and y 20.
        Bundle toast = new ToastVerifier.ToastBuilder().setText("Saved").setShape(2).setCornerRadius("8")
                .setBackgroundColor("ff000080").setTextColor("ffffff00").setIcon(ICON)
                .setGravity(Integer.toString(Gravity.TOP | Gravity.START)).setOffset("10 20").build();
        host.fire(toast, 3600000);
        // At the runner's default SDK level the custom toast is not shown at all.
        assertEquals(0, ShadowToast.shownToastCount());

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is lowered by reflection and restored in finally;
        // otherwise later tests in the same JVM would see 29.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            host.fire(toast, 3600000);
            Toast shown = ShadowToast.getLatestToast();
            TextView text = shown.getView().findViewById(R.id.text);
            assertEquals("Saved", text.getText().toString());
            assertEquals(0xFFFFFF00, text.getCurrentTextColor());
            GradientDrawable background = (GradientDrawable) shown.getView().getBackground();
            assertEquals(GradientDrawable.RECTANGLE, background.getShape());
            assertEquals(0xFF000080, background.getColor().getDefaultColor());
            assertNotNull(((ImageView) shown.getView().findViewById(R.id.image)).getDrawable());
            assertEquals(Gravity.TOP | Gravity.START, shown.getGravity());
            assertEquals(10, shown.getXOffset());
            assertEquals(20, shown.getYOffset());

            // A toast with an icon and no text fires too.
            host.fire(new ToastVerifier.ToastBuilder().setIcon(ICON).setShape(1).build(), 3600000);
            // The count includes the first toast, and shape 1 yields an oval background.
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals(GradientDrawable.OVAL, ((GradientDrawable) ShadowToast.getLatestToast().getView().getBackground()).getShape());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** A picked image as a document provider serves it: a file path in _data, and the file. */
    public static class Images extends android.content.ContentProvider {
        /**
         * Set by the test before the provider is registered; it is static because Robolectric
         * creates the provider instance itself.
         */
        static java.io.File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns one row whose _data column holds the file's path, whatever URI,
            // projection or selection was asked for.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{file.getPath()});
            return cursor;
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the real file read-only on each call, ignoring the requested mode.
            return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            // Writes are unsupported: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aToastIconFromAFileNeedsTheStoragePermission() throws Exception {
        // Writes an 8x8 PNG to a temp file so the icon has real image data behind the provider.
        Images.file = java.io.File.createTempFile("icon", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(Images.file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers the provider under the authority test.images, matching the icon URI below.
        Robolectric.setupContentProvider(Images.class, "test.images");
        Bundle toast = new ToastVerifier.ToastBuilder().setText("Hi").setIcon("content://test.images/icon").build();
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            // Without READ_EXTERNAL_STORAGE the toast still shows, but its image stays empty and a
            // notification is posted whose text is checked next.
            host.fire(toast, 3600000);
            assertNull(((ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.image)).getDrawable());
            android.app.Notification fix = shadowOf(app.getSystemService(android.app.NotificationManager.class))
                    .getAllNotifications().get(0);
            assertEquals(app.getString(R.string.tap_to_fix), fix.extras.getString(android.app.Notification.EXTRA_TEXT));

            // Once the permission is granted, firing the same setting loads the icon from the
            // file.
            shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            host.fire(toast, 3600000);
            assertNotNull(((ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.image)).getDrawable());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void filePickerReportsThePickedUriOrACancel() {
        // A file setting launches ExternalActivity, which starts an ACTION_GET_CONTENT picker for
        // the given MIME type.
        Intent external = fire(FileDialogVerifier.buildFileBundle("image/png"), 3600000);
        ActivityController<ExternalActivity> controller = Robolectric.buildActivity(ExternalActivity.class, external).setup();
        Intent picker = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/png", picker.getType());
        // Recreated while the picker is open, it starts no second picker.
        shadowOf(app).clearNextStartedActivities();
        controller.recreate();
        assertNull(host.nextStarted());
        // The picked content URI becomes %utfile, and the fire reports -1.
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/7")));
        assertEquals(-1, resultCode());
        assertEquals("content://media/external/images/7", variables().getString("%utfile"));

        controller = Robolectric.buildActivity(ExternalActivity.class, fire(FileDialogVerifier.buildFileBundle(null), 3600000)).setup();
        picker = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals("*/*", picker.getType());
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(2, resultCode());
    }

    @Test
    public void mapPickerReportsTheTappedPointOrTimesOut() {
        // The map setting sends ExternalActivity on to MapPickerActivity; with "40" and "-3"
        // given, a tap at the map's center reads back latitude 40.0 and longitude -3.0.
        Intent external = fire(MapPickerVerifier.buildMapBundle(2, "40", "-3", "10"), 3600000);
        ActivityController<ExternalActivity> controller = Robolectric.buildActivity(ExternalActivity.class, external).setup();
        Intent toPicker = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(MapPickerActivity.class.getName(), toPicker.getComponent().getClassName());

        MapPickerActivity picker = Robolectric.buildActivity(MapPickerActivity.class, toPicker).setup().get();
        // Idling runs the work the picker queued during setup before the map is laid out and
        // tapped.
        ShadowLooper.idleMainLooper();
        MapView map = picker.findViewById(R.id.map);
        layout(map);
        long now = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        // A down and an up at the same point form the tap. The picker then finishes, and its
        // result is handed to ExternalActivity by hand through receiveResult.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(picker.isFinishing());
        shadowOf(controller.get()).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(-1, resultCode());
        assertEquals(40.0, Double.parseDouble(variables().getString("%utlat")), 1e-9);
        assertEquals(-3.0, Double.parseDouble(variables().getString("%utlon")), 1e-9);

        // Without coordinates and with a 5000 ms timeout hint, advancing the looper 5000 ms with
        // no tap makes ExternalActivity report result code 2 and finish.
        controller = Robolectric.buildActivity(ExternalActivity.class,
                fire(MapPickerVerifier.buildMapBundle(1, null, null, null), 5000)).setup();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(2, resultCode());
        assertTrue(controller.get().isFinishing());
    }

    /** A parcelable of another app's, which this app cannot read back. */
    public static class Unreadable implements android.os.Parcelable {
        /**
         * Reading the object back always throws, so a bundle holding it cannot be unparcelled in
         * this process.
         */
        public static final Creator<Unreadable> CREATOR = new Creator<Unreadable>() {
            @Override
            public Unreadable createFromParcel(android.os.Parcel source) {
                throw new IllegalStateException("class of another app");
            }

            @Override
            public Unreadable[] newArray(int size) {
                return new Unreadable[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            // Writes one int so the parcel has content for the creator to fail on.
            dest.writeInt(1);
        }
    }

    @Test
    public void aSettingThatCannotBeReadIsClearedAndIgnored() {
        DialogActivity shown = show(new SimpleDialogVerifier.SimpleDataBuilder().getBundle());
        Bundle close = CloseDialogVerifier.buildCloseBundle();
        close.putParcelable("com.zenrotro.uitask.extra.EXTRA", new Unreadable());
        // After the parcel round trip the bundle is still in parcelled form; it is unpacked lazily
        // on first access, which happens inside the receiver and throws there.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        parcel.writeBundle(close);
        parcel.setDataPosition(0);
        Bundle received = parcel.readBundle(getClass().getClassLoader());
        host.fire(received, 3600000);
        // The receiver empties the unreadable bundle and leaves the shown dialog alone.
        assertTrue(received.isEmpty());
        assertFalse(shown.isFinishing());
        parcel.recycle();
    }

    @Test
    public void anInvalidSettingDoesNothing() {
        // Three rejected settings: the version key set as a String instead of an int, a close
        // bundle whose operation is the place picker, and a condition query bundle fired as a
        // setting.
        Bundle wrongVersion = new SimpleDialogVerifier.SimpleDataBuilder().getBundle();
        wrongVersion.putString("com.zenrotro.uitask.extra.INT_VERSION_CODE", "33");
        Bundle unknown = CloseDialogVerifier.buildCloseBundle();
        unknown.putInt("com.zenrotro.uitask.extra.OPERATION", DialogType.SHOW_PLACE_PICKER_DIALOG.ordinal());
        for (Bundle setting : new Bundle[]{wrongVersion, unknown, QueryCustomTabVerifier.buildQueryBundle(2)}) {
            // Each fire leaves 18, the code Host starts the broadcast with, and starts no
            // activity; no completion is sent for any of them.
            assertEquals(18, host.fire(setting, 3600000));
            assertNull(host.nextStarted());
        }
        assertTrue(host.completions().isEmpty());
    }
}
