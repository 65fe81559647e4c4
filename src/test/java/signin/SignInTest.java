/*
 * Checks the sign-in callback stub and the zag creator against safe-parcel bytes built by hand.
 * field writes a long-form header (id in the low 16 bits, size in the next int) and fills in the
 * size after the body has run, so nested calls can build whole objects. Transaction 8 must reach
 * the callback with a zak. A zag must be read past an unknown short-form field, and the creator is
 * also tried on a wrong header and on an empty object.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.BadParcelableException;
import android.os.Parcel;

import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import parcels.ParcelReader;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final String DESCRIPTOR = "com.google.android.gms.signin.internal.ISignInCallbacks";

    /** Writes a field header with the long size form, runs the body, then fills in the size. */
    private static void field(Parcel p, int id, Runnable body) {
        p.writeInt(0xFFFF0000 | id);
        // Remembers where the placeholder size sits. The size counts only the body, so field(p, 1,
        // () -> p.writeInt(5)) writes 0xFFFF0001, then 4, then 5.
        int sizeAt = p.dataPosition();
        p.writeInt(0);
        int start = p.dataPosition();
        body.run();
        int end = p.dataPosition();
        p.setDataPosition(sizeAt);
        p.writeInt(end - start);
        // Moves back to the end so later writes follow the field instead of overwriting it.
        p.setDataPosition(end);
    }

    @Test
    public void stubAnswersTransactionEight() throws Exception {
        // An array so the anonymous subclass can store the argument the callback receives.
        final zak[] resolved = new zak[1];
        SignInCallbacksStub stub = new SignInCallbacksStub() {
            @Override
            public void onAccountResolved(zak zak) {
                resolved[0] = zak;
            }
        };
        assertEquals(stub, stub.queryLocalInterface(DESCRIPTOR));

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeInt(1);
        field(data, ParcelReader.OBJECT_HEADER, () -> field(data, 1, () -> data.writeInt(5)));
        data.setDataPosition(0);
        assertTrue(stub.transact(8, data, reply, 0));
        reply.setDataPosition(0);
        reply.readException();
        assertNotNull(resolved[0]);

        // An unknown code is not handled.
        data.setDataPosition(0);
        assertFalse(stub.transact(5, data, reply, 0));
        data.recycle();
        reply.recycle();
    }

    @Test
    public void creatorReadsSafeParcelLayout() {
        Parcel p = Parcel.obtain();
        field(p, ParcelReader.OBJECT_HEADER, () -> {
            field(p, 1, () -> p.writeStringList(Arrays.asList("email", "profile")));
            p.writeInt((4 << 16) | 7);   // an unknown field in the short size form
            // These are the four bytes that the size 4 covers; skipping any other count would
            // misread field 2.
            p.writeInt(42);
            field(p, 2, () -> p.writeString("token"));
        });
        // Written after the object, so reading it back proves the creator stopped exactly at the
        // object's end.
        p.writeInt(99);
        p.setDataPosition(0);
        zag read = zag.CREATOR.createFromParcel(p);
        assertEquals(Arrays.asList("email", "profile"), read.list);
        assertEquals("token", read.str);
        assertEquals(99, p.readInt());

        p.setDataPosition(0);
        // Puts field id 3 where the object header belongs, which the creator must reject.
        p.writeInt(0xFFFF0000 | 3);
        p.setDataPosition(0);
        try {
            zag.CREATOR.createFromParcel(p);
            throw new AssertionError("an object must start with its header");
        } catch (BadParcelableException expected) {
        }

        Parcel empty = Parcel.obtain();
        // An object of size zero; its absent fields must come back null.
        field(empty, ParcelReader.OBJECT_HEADER, () -> { });
        empty.setDataPosition(0);
        zag none = zag.CREATOR.createFromParcel(empty);
        assertNull(none.list);
        assertNull(none.str);
        p.recycle();
        empty.recycle();
    }
}
