/*
 * Binder stub for the "com.google.android.gms.signin.internal.ISignInCallbacks" interface.
 * dispatchTransaction picks the transaction code and reads that code's arguments from the incoming
 * parcel with ParcelHelper. Code 8 calls onAccountResolved, which subclasses supply.
 */
package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zak;

import ipc.BaseBinder;
import ipc.ParcelHelper;

public abstract class SignInCallbacksStub extends BaseBinder implements SignInCallbacks {

    public SignInCallbacksStub() {
        // This descriptor string identifies the interface for the binder transactions this stub
        // handles.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Only code 8 is forwarded; the arguments of the other known codes are read and ignored.
    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags)
    {
        switch (code) {
            default:
                // Unknown codes return false and write nothing to the reply.
                return false;
            case 3: {
                ParcelHelper.readParcelable(in, ConnectionResult.CREATOR);
                ParcelHelper.readParcelable(in, zaa.CREATOR);
                break;
            }
            case 4: {
                ParcelHelper.readParcelable(in, Status.CREATOR);
                break;
            }
            case 6: {
                ParcelHelper.readParcelable(in, Status.CREATOR);
                break;
            }
            case 7: {
                ParcelHelper.readParcelable(in, Status.CREATOR);
                ParcelHelper.readParcelable(in, GoogleSignInAccount.CREATOR);
                break;
            }
            case 8: {
                onAccountResolved(ParcelHelper.readParcelable(in, zak.CREATOR));
                break;
            }
            case 9: {
                ParcelHelper.readParcelable(in, zag.CREATOR);
                break;
            }
        }
        // Every known code, including the ignored ones, gets a reply with no exception and returns
        // true.
        out.writeNoException();
        return true;

    }
}
