/*
 * An immutable pair of a label and its data that can be parcelled and compared. equals and
 * hashCode use the label only, so two items with the same label but different data are equal, and
 * indexOf returns the first of them.
 */
package com.zenrotro.uitask.ui.adapters.dialogs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a list dialog: the entry shown (or the image it names) and the data reported with it.
 * Items are equal when their entries are, so checked entries are found by indexOf.
 */
public class DialogAdapterItem implements Parcelable {

    public static final Creator<DialogAdapterItem> CREATOR = new Creator<DialogAdapterItem>() {
        @Override
        public DialogAdapterItem createFromParcel(Parcel in) {
            // The reads must follow the order of writeToParcel: label, then data.
            return new DialogAdapterItem(in.readString(), in.readString());
        }

        @Override
        public DialogAdapterItem[] newArray(int size) {
            return new DialogAdapterItem[size];
        }
    };

    private final String label;
    private final String data;

    public DialogAdapterItem(String label, String data) {
        this.label = label;
        this.data = data;
    }

    /**
     * Pairs entries and data by index. Data may be null or shorter, and the entries without data
     * get null.
     */
    public static List<DialogAdapterItem> fromArrays(String[] entries, String[] data) {
        List<DialogAdapterItem> items = new ArrayList<>();
        // With entries [a, b, c] and data [x], the result is (a, x), (b, null), (c, null). Entries
        // must not be null, and extra data values are ignored.
        for (int i = 0; i < entries.length; i++) {
            items.add(new DialogAdapterItem(entries[i], data != null && i < data.length ? data[i] : null));
        }
        return items;
    }

    public String getLabel() {
        return label;
    }

    public String getData() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Null labels are equal to each other, and hashCode gives them 0 to match.
        return label == null ? ((DialogAdapterItem) o).label == null : label.equals(((DialogAdapterItem) o).label);
    }

    @Override
    public int hashCode() {
        return label == null ? 0 : label.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a null label or data comes back from the parcel as null.
        dest.writeString(label);
        dest.writeString(data);
    }
}
