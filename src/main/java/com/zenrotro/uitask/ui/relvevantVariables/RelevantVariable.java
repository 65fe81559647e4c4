/*
 * An immutable pair of a name and a label that can be passed in a Parcel or a Bundle.
 * writeToParcel and CREATOR write and read the two strings in the same order: name, then label.
 */
package com.zenrotro.uitask.ui.relvevantVariables;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A variable the user can insert into a field: its name and the label shown for it.
 */
public class RelevantVariable implements Parcelable {

    public static final Creator<RelevantVariable> CREATOR = new Creator<RelevantVariable>() {
        @Override
        public RelevantVariable createFromParcel(Parcel in) {
            // Reads the name before the label, matching writeToParcel; swapping either order would
            // swap the two fields.
            return new RelevantVariable(in.readString(), in.readString());
        }

        @Override
        public RelevantVariable[] newArray(int size) {
            return new RelevantVariable[size];
        }
    };

    private final String name;
    private final String label;

    public RelevantVariable(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and read back as null.
        dest.writeString(name);
        dest.writeString(label);
    }
}
