package com.google.android.gms.common.api;

import android.os.Parcelable;

import standin.EmptySafeParcelable;

/**
 * Stand-in for the sign-in service's parcelable of this name: its creator reads and skips one
 * safe-parcel object.
 */
public class Status extends EmptySafeParcelable {

    /**
     * Keeps no status code, unlike the library's class.
     */
    public static final Parcelable.Creator<Status> CREATOR = creator(Status::new, Status[]::new);
}
