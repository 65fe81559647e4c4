package com.google.android.gms.signin.internal;

import android.os.Parcelable;

import standin.EmptySafeParcelable;

/**
 * Stand-in for the sign-in service's parcelable of this name: its creator reads and skips one
 * safe-parcel object.
 */
public class zaa extends EmptySafeParcelable {

    public static final Parcelable.Creator<zaa> CREATOR = creator(zaa::new, zaa[]::new);
}
