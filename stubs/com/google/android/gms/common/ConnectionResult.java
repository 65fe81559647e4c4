package com.google.android.gms.common;

import android.os.Parcelable;

import standin.EmptySafeParcelable;

/**
 * Stand-in for the sign-in service's parcelable of this name: its creator reads and skips one
 * safe-parcel object.
 */
public class ConnectionResult extends EmptySafeParcelable {

    /**
     * Keeps no error code, unlike the library's class.
     */
    public static final Parcelable.Creator<ConnectionResult> CREATOR = creator(ConnectionResult::new, ConnectionResult[]::new);
}
