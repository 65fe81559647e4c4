/*
 * Base for binder objects that serve one interface descriptor. The constructor registers this
 * object as the local interface, and onTransact checks the interface token before it passes
 * user-range calls to dispatchTransaction.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A Binder that is its own IInterface for one descriptor. User transactions are checked against
 * the descriptor and handed to dispatchTransaction.
 */
public abstract class BaseBinder extends Binder implements IInterface {

    private final String descriptor;

    protected BaseBinder(String descriptor) {
        this.descriptor = descriptor;
        // Makes queryLocalInterface with this descriptor return this object, so callers in the
        // same process skip parceling.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range (interface queries, dumps, pings) are left to Binder.
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        // Callers must first write the same descriptor with writeInterfaceToken; a mismatch throws
        // SecurityException.
        data.enforceInterface(descriptor);
        return dispatchTransaction(code, data, reply, flags);
    }

    protected abstract boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags);
}
