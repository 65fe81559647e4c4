package com.google.android.gms.auth.api.signin;

import android.os.Parcelable;

import standin.EmptySafeParcelable;

/**
 * Stand-in for the sign-in service's parcelable of this name: its creator reads and skips one
 * safe-parcel object.
 */
public class GoogleSignInAccount extends EmptySafeParcelable {

    /**
     * Keeps none of the account's fields, unlike the library's class.
     */
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = creator(GoogleSignInAccount::new, GoogleSignInAccount[]::new);
}
