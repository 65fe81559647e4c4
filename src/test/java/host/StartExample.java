/*
 * Runs one setting through the app from the command line, printing result codes and variables and
 * saving screenshots to the out directory. run reads the setting from system properties, can first
 * pass it through a settings editor, and then either queries it as a condition or fires it. fire
 * follows whatever the app starts: a dialog is rendered and then confirmed or dismissed, a map
 * picker is tapped, and any other launch is printed. The completions sent back are printed last,
 * and native graphics mode lets the screenshots draw real pixels.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zenrotro.uitask.R;
import com.zenrotro.uitask.bundle.DialogType;
import com.zenrotro.uitask.ui.DialogActivity;
import com.zenrotro.uitask.ui.ExternalActivity;
import com.zenrotro.uitask.ui.MapPickerActivity;

import app.picker.MenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.TreeSet;

/**
 * The start example: plays the host for one setting given on the command line (see README). Run
 * it with -Dtest=StartExample; it is not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host(app);
    /**
     * Screenshot directory, taken from the out property, with target/start as the default.
     */
    private final File out = new File(System.getProperty("out", "target/start"));

    @Test
    public void run() throws Exception {
        out.mkdirs();
        // Reports the overlay permission as granted for the whole run.
        ShadowSettings.setCanDrawOverlays(true);
        Bundle setting = Host.parse(System.getProperty("setting"));
        // A non-empty setting without a version gets int 33, while an empty setting stays empty.
        if (!setting.isEmpty() && !setting.containsKey(Host.EXTRA + "INT_VERSION_CODE")) {
            setting.putInt(Host.EXTRA + "INT_VERSION_CODE", 33);
        }
        String editor = System.getProperty("editor");
        if (editor != null && !editor.isEmpty()) {
            setting = edit(editor, setting);
            // A null return means the editor saved nothing, so there is nothing to fire.
            if (setting == null) return;
        }
        // Only the custom-tab query operation takes the condition path; a missing operation reads
        // as -1 and is fired.
        if (setting.getInt(Host.EXTRA + "OPERATION", -1) == DialogType.QUERY_CUSTOM_TAB.ordinal()) {
            String passThrough = System.getProperty("passthrough");
            // The pass-through data, when given, is parsed with the same spec syntax as the
            // setting.
            int code = host.query(setting, passThrough == null ? null : Host.parse(passThrough));
            System.out.println("query result code: " + code);
            if (host.resultExtras != null) {
                print("variables", host.resultExtras.getBundle("net.dinglisch.android.tasker.extras.VARIABLES"));
            }
            return;
        }
        fire(setting);
    }

    /** Opens the editor as the host does, saves it, and returns the setting it gives back. */
    @SuppressWarnings("unchecked")
    private Bundle edit(String editor, Bundle stored) throws Exception {
        // The editor is named by its simple class name inside com.zenrotro.uitask.ui, and a name
        // starting with Query opens as a condition editor.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName("com.zenrotro.uitask.ui." + editor);
        boolean condition = editor.startsWith("Query");
        Intent intent = new Intent(condition ? "com.twofortyfouram.locale.intent.action.EDIT_CONDITION"
                : "com.twofortyfouram.locale.intent.action.EDIT_SETTING").setClass(app, type)
                .putExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB", "Example task")
                .putExtra("net.dinglisch.android.tasker.extras.HOST_CAPABILITIES", Host.CAPABILITIES)
                .putExtra("net.dinglisch.android.tasker.RELEVANT_VARIABLES", new String[]{"%par1", "%par2"});
        // A stored bundle and blurb are passed only when a setting was given, so an empty setting
        // opens the editor with no stored bundle.
        if (!stored.isEmpty()) {
            intent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", stored)
                    .putExtra("com.twofortyfouram.locale.intent.extra.BLURB", "stored");
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        png(activity.getWindow().getDecorView(), editor);
        if (activity instanceof MenuFragment.MenuHost) {
            // As a user does: open the type's own screen (menu entry 8), then go back to save.
            ((MenuFragment.MenuHost) activity).onMenuItemPicked(8);
            ShadowLooper.idleMainLooper();
            png(activity.getWindow().getDecorView(), editor + "_type");
            activity.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
        // The editor may already have finished during the menu round trip; the save menu item is
        // clicked only when it has not.
        ShadowActivity shadow = shadowOf(activity);
        if (!activity.isFinishing()) {
            shadow.clickMenuItem(R.id.twofortyfouram_locale_menu_save);
        }
        System.out.println("edit result code: " + shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // Anything other than RESULT_OK with a result intent counts as nothing saved.
        if (shadow.getResultCode() != Activity.RESULT_OK || result == null) {
            System.out.println("the editor saved nothing");
            return null;
        }
        System.out.println("blurb: " + result.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));
        Bundle bundle = result.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        print("bundle", bundle);
        String[] variables = result.getStringArrayExtra("net.dinglisch.android.tasker.RELEVANT_VARIABLES");
        if (variables != null) {
            // Newlines inside an offered variable are shown as '|', so each one stays on one
            // output line.
            for (String v : variables) System.out.println("  offers " + v.replace('\n', '|'));
        }
        return bundle;
    }

    private void fire(Bundle setting) throws Exception {
        // The timeout hint comes from the timeout property and defaults to 3600000 ms, one hour.
        System.out.println("fire result code: " + host.fire(setting, Integer.getInteger("timeout", 3600000)));
        Intent started = host.nextStarted();
        // The name is empty when nothing was started or the intent has no component, which routes
        // to the generic branches.
        String name = started == null || started.getComponent() == null ? "" : started.getComponent().getClassName();
        if (name.equals(DialogActivity.class.getName())) {
            Activity activity = Robolectric.buildActivity(DialogActivity.class, started).setup().get();
            ShadowLooper.idleMainLooper();
            Dialog dialog = dialog(activity);
            if (dialog == null) {
                System.out.println("no dialog shown");
            } else {
                // Advancing the looper one second runs the delayed tasks the dialog posted before
                // it is captured.
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                awaitImages(dialog.getWindow().getDecorView());
                png(dialog.getWindow().getDecorView(), "dialog");
                // A dialog that is not an AlertDialog, or whose positive button is hidden, is
                // dismissed with back instead.
                Button positive = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) : null;
                if (positive != null && positive.getVisibility() == View.VISIBLE) {
                    System.out.println("pressing " + positive.getText());
                    positive.performClick();
                    ShadowLooper.idleMainLooper();
                } else {
                    System.out.println("the dialog has no positive button: pressing back");
                    dialog.onBackPressed();
                    ShadowLooper.idleMainLooper();
                }
            }
        } else if (name.equals(ExternalActivity.class.getName())) {
            Activity external = Robolectric.buildActivity(ExternalActivity.class, started).setup().get();
            // ExternalActivity forwards with startActivityForResult; a map picker is driven here,
            // and any other target is only printed.
            ShadowActivity.IntentForResult next = shadowOf(external).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null
                    && next.intent.getComponent().getClassName().equals(MapPickerActivity.class.getName())) {
                Activity picker = Robolectric.buildActivity(MapPickerActivity.class, next.intent).setup().get();
                ShadowLooper.idleMainLooper();
                View map = picker.findViewById(R.id.map);
                png(picker.getWindow().getDecorView(), "map_picker");
                long now = SystemClock.uptimeMillis();
                // Taps a third of the way across and down the map, then hands the picker's result
                // back to ExternalActivity by hand.
                map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, map.getWidth() / 3f, map.getHeight() / 3f, 0));
                map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, map.getWidth() / 3f, map.getHeight() / 3f, 0));
                System.out.println("tapped the map");
                shadowOf(external).receiveResult(next.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            } else if (next != null) {
                launched(next.intent);
            }
        } else if (started != null) {
            launched(started);
        } else {
            System.out.println("the app started nothing");
        }
        // Prints every completion sent during this run, oldest first.
        for (Intent completion : host.completions()) {
            System.out.println("completion result code: " + completion.getIntExtra("net.dinglisch.android.tasker.extras.RESULT_CODE", 0));
            print("variables", completion.getBundleExtra("net.dinglisch.android.tasker.extras.VARIABLES"));
        }
    }

    private static void launched(Intent intent) {
        System.out.println("the app launched: " + intent.getAction() + " " + (intent.getData() != null ? intent.getData()
                : intent.getType()));
        print("with extras", intent.getExtras());
    }

    private static Dialog dialog(Activity activity) {
        // Only platform fragments are searched; the dialog of the first DialogFragment is used,
        // and the result is null when there is none.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) return ((DialogFragment) f).getDialog();
        }
        return null;
    }

    /** Waits as a person would, a few seconds at most, until every shown image of the view has loaded. */
    private static void awaitImages(View root) throws InterruptedException {
        // Polls at most 50 times, 100 ms apart, so about five seconds, then idles once more
        // whether or not every image has arrived.
        for (int i = 0; i < 50 && !imagesLoaded(root); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
    }

    private static boolean imagesLoaded(View view) {
        // Hidden views count as loaded, an ImageView needs a drawable, and a group is loaded only
        // when all of its children are.
        if (view.getVisibility() != View.VISIBLE) return true;
        if (view instanceof ImageView) return ((ImageView) view).getDrawable() != null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!imagesLoaded(((ViewGroup) view).getChildAt(i))) return false;
            }
        }
        return true;
    }

    private static void print(String title, Bundle bundle) {
        if (bundle == null) return;
        System.out.println(title + ":");
        // Keys are sorted so the output order is stable, and values print through their toString.
        for (String key : new TreeSet<>(bundle.keySet())) {
            System.out.println("  " + key + " = " + bundle.get(key));
        }
    }

    private void png(View root, String name) throws Exception {
        // A view that was never laid out is measured at exactly 1080 wide and at most 1920 high,
        // then laid out at that size.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        // Each side is at least 1 because a bitmap cannot be zero-sized; an existing file with the
        // same name is overwritten.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(out, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + file.getPath());
    }
}
