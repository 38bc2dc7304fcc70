package app.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceStub extends Binder implements IInterface {
    public ServiceStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    public boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        // Subclasses must override this; the base version throws NullPointerException.
        throw null;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are handled by Binder itself first.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Calls at or below LAST_CALL_TRANSACTION must carry this stub's interface token, or
            // enforceInterface throws.
            data.enforceInterface(getInterfaceDescriptor());
        }
        // Reached for low codes, and for high codes that Binder did not claim.
        return dispatchTransaction(code, data, reply);
    }
}
