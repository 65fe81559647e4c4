/*
 * Reads an optional parcelable that is written after an int presence flag.
 */
package ipc;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelper {

    private ParcelHelper() {
    }

    /**
     * Reads an int flag, 0 for null, and otherwise the object through its creator.
     */
    public static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
        // Any nonzero flag means an object follows for the creator to read.
        if (in.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(in);
    }
}
