/*
 * Reads objects in a length-prefixed parcel layout. A reader calls validateHeader to get the end
 * position, then loops over readHeader and getFieldId to choose readString, readStringList or
 * skipField, and finishes with ensureAtEnd. Every field reader moves to the field's start plus its
 * size, so padded or unknown fields never shift the next header.
 */
package parcels;

import android.os.BadParcelableException;
import android.os.Parcel;

import java.util.ArrayList;

/**
 * Reads the safe-parcel layout: every field starts with a header int holding the field id in its
 * low 16 bits and the size in its high 16 bits, or 0xFFFF there and the size in the next int. The
 * object starts with a header of its own whose size tells where the object ends.
 */
public final class ParcelReader {

    public static final int OBJECT_HEADER = 0x4F45;

    private ParcelReader() {
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    private static int readSize(Parcel parcel, int header) {
        // Example: header 0x00080003 gives field id 3 and size 8. A high half of 0xFFFF means the
        // size is the following int instead.
        int size = (header >> 16) & 0xFFFF;
        return size == 0xFFFF ? parcel.readInt() : size;
    }

    /**
     * Reads the object header and returns the position where the object ends.
     */
    public static int validateHeader(Parcel parcel) {
        int header = readHeader(parcel);
        int size = readSize(parcel, header);
        // The start is taken after the size is read, so the extra int of the long form is not
        // counted in the size.
        int start = parcel.dataPosition();
        if (getFieldId(header) != OBJECT_HEADER) {
            throw new BadParcelableException("Expected object header, got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        // A negative long-form size, or an end past the parcel's data, is rejected before any
        // field is read.
        if (size < 0 || end > parcel.dataSize()) {
            throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        // An empty field yields null and leaves the position where it is.
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(position + size);
        return value;
    }

    public static ArrayList<String> readStringList(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int position = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        ArrayList<String> value = parcel.createStringArrayList();
        parcel.setDataPosition(position + size);
        return value;
    }

    public static void skipField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }
}
