/*
 * Parcelable.Creator that rebuilds a zag from a field-tagged parcel. validateHeader yields the end
 * position, and the loop reads each field header until that end: field 1 is a string list, field 2
 * is a string, and any other field is skipped. A field that never appears stays null. ensureAtEnd
 * then checks that reading stopped exactly at the end.
 */
package signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

import parcels.ParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        ArrayList<String> list = null;
        String str = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    list = ParcelReader.readStringList(parcel, header);
                    break;
                case 2:
                    str = ParcelReader.readString(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new zag(list, str);
    }

    public final Object[] newArray(int i) {
        // Used for typed arrays of this Parcelable, so the elements are zag.
        return new zag[i];
    }
}
