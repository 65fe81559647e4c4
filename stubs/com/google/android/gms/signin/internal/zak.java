package com.google.android.gms.signin.internal;

import android.os.Parcelable;

import standin.EmptySafeParcelable;

/**
 * Stand-in for the sign-in service's parcelable of this name: its creator reads and skips one
 * safe-parcel object.
 */
public class zak extends EmptySafeParcelable {

    public static final Parcelable.Creator<zak> CREATOR = creator(zak::new, zak[]::new);
}
