/*
 * Holds an application's label, identifier and priority and carries them across process boundaries
 * as a Parcelable. A new instance starts with empty strings and zero priority. Two instances are
 * equal, and hash alike, exactly when their identifiers match, so label and priority play no part
 * in set or map lookups.
 */
package com.zenrotro.uitask.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * DTOs que contienen los datos de una aplicación
 */

public class AppData implements Parcelable {
    public static final Creator<AppData> CREATOR = new Creator<AppData>() {
        @Override
        public AppData createFromParcel(Parcel in) {
            return new AppData(in);
        }

        @Override
        public AppData[] newArray(int size) {
            return new AppData[size];
        }
    };

    private String label;
    private String identifier;
    private int priority;

    public AppData() {
        label = "";
        identifier = "";
        priority = 0;
    }

    protected AppData(Parcel in) {
        // The read order of label, priority and identifier must match writeToParcel; swapping any
        // two would misassign the fields.
        label = in.readString();
        priority = in.readInt();
        identifier = in.readString();
    }

    public int getPriority() {
        return priority;
    }

    public String getLabel() {
        return label;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLabel(CharSequence label) {
        // A null label is ignored, so the previous value, initially the empty string, is kept; any
        // other CharSequence is flattened to a String.
        if (label != null)
            this.label = label.toString();
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(priority);
        dest.writeString(identifier);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppData appData = (AppData) o;
        // Only the identifier decides equality; for example, two entries with the same identifier
        // but different labels are equal.
        return identifier.equals(appData.identifier);
    }

    @Override
    public int hashCode() {
        // Uses the identifier's hash so that it stays consistent with equals.
        return identifier.hashCode();
    }
}
