/*
 * Checks Root's two serialized forms and its access test. A Root built from a name and a Uri
 * survives a JSON round trip and a Parcel round trip unchanged. A JSON object with only a name
 * still loads, and one without a name throws JSONException. isAccessible is checked against a real
 * temporary folder, a path inside it that does not exist, and a Root with no location.
 */
package com.zenrotro.flipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RootTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void jsonAndParcelRoundTrips() throws Exception {
        Root root = new Root("sd", Uri.parse("content://docs/tree/primary"));
        Root back = Root.fromJson(root.toJson());
        assertEquals("sd", back.getName());
        assertEquals(root.toJson(), back.toJson());

        Root noUri = Root.fromJson("{\"name\":\"x\"}");
        assertEquals("x", noUri.getName());
        try {
            // Reaching the next line means fromJson accepted a nameless object, which fails the
            // test.
            Root.fromJson("{\"uri\":\"file:///a\"}");
            throw new AssertionError("a root needs a name");
        } catch (JSONException expected) {
        }

        for (Root r : new Root[]{root, noUri}) {
            Parcel parcel = Parcel.obtain();
            r.writeToParcel(parcel, 0);
            // Rewinds to the start so createFromParcel reads what writeToParcel just wrote.
            parcel.setDataPosition(0);
            Root read = Root.CREATOR.createFromParcel(parcel);
            parcel.recycle();
            assertEquals(r, read);
            assertEquals(r.getName(), read.getName());
        }
        Parcel parcel = Parcel.obtain();
        root.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(root.toJson(), Root.CREATOR.createFromParcel(parcel).toJson());
        parcel.recycle();
    }

    @Test
    public void accessibleOnlyWhenTheFolderCanBeReadAndWritten() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = folder.newFolder("roots");
        assertTrue(new Root("tmp", dir).isAccessible(context));
        assertFalse(new Root("gone", new File(dir, "missing")).isAccessible(context));
        // A Root loaded from JSON without a uri has no folder to check, and it reports false.
        assertFalse(Root.fromJson("{\"name\":\"x\"}").isAccessible(context));
    }
}
