package com.google.android.gms.signin.internal;

import android.os.Parcelable;

import java.util.List;

import signin.SignInResultCreator;
import standin.EmptySafeParcelable;

/**
 * Stand-in for the sign-in service's result parcelable: a list of strings and a string, read by
 * the project's own SignInResultCreator.
 */
public class zag extends EmptySafeParcelable {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<zag> CREATOR = new SignInResultCreator();

    public final List<String> list;
    public final String str;

    public zag(List<String> list, String str) {
        this.list = list;
        this.str = str;
    }
}
