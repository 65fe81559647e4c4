package standin;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelReader;

/**
 * Stand-in base for the sign-in service's parcelables: it reads one safe-parcel object and keeps
 * none of its fields, and writes an empty object.
 */
public abstract class EmptySafeParcelable implements Parcelable {

    protected static void skipObject(Parcel in) {
        int end = ParcelReader.validateHeader(in);
        while (in.dataPosition() < end) {
            ParcelReader.skipField(in, ParcelReader.readHeader(in));
        }
        ParcelReader.ensureAtEnd(in, end);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes an empty object of size zero whatever the instance holds, whereas the library's
        // parcelables write their fields.
        dest.writeInt(0xFFFF0000 | ParcelReader.OBJECT_HEADER);
        dest.writeInt(0);
    }

    /**
     * A creator that skips the object and returns the instance made by the factory.
     */
    public static <T> Parcelable.Creator<T> creator(final java.util.function.Supplier<T> factory,
                                                    final java.util.function.IntFunction<T[]> arrays) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                skipObject(in);
                return factory.get();
            }

            @Override
            public T[] newArray(int size) {
                return arrays.apply(size);
            }
        };
    }
}
