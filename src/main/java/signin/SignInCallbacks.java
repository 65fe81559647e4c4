/*
 * IInterface whose only callback, onAccountResolved, receives a zak read from a transaction.
 */
package signin;

import android.os.IInterface;

import com.google.android.gms.signin.internal.zak;

public interface SignInCallbacks extends IInterface {

    void onAccountResolved(zak zak);
}
