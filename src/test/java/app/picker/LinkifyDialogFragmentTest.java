/*
 * Checks that LinkifyDialogFragment.newInstance turns two string resource ids into an AlertDialog
 * whose title and message match those strings, and whose message view handles link taps through
 * LinkMovementMethod. A bare Activity hosts the fragment through the platform fragment manager.
 */
package app.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.zenrotro.uitask.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LinkifyDialogFragmentTest {

    @Test
    public void showsTitleAndMessageFromResources() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinkifyDialogFragment fragment = LinkifyDialogFragment.newInstance(R.string.app_name, R.string.perm_channel_desc);
        fragment.show(activity.getFragmentManager(), "linkify");
        // show only commits a fragment transaction; idling the main looper runs it, so getDialog
        // returns the created dialog.
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.perm_channel_desc), message.getText().toString());
        assertEquals(activity.getString(R.string.app_name), Shadows.shadowOf(dialog).getTitle().toString());
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);
    }
}
