/*
 * Binder object that registers itself as the local interface for the descriptor given at
 * construction. Incoming transactions go through onTransact, which routes them to the overridable
 * handleTransaction. For codes in the user range, the caller's interface token must match this
 * descriptor before any handling. System codes reach handleTransaction only when Binder's default
 * handling does not claim them.
 */
package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
    public RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // codes above the user transaction range are offered to Binder first
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Makes the sender's interface token match this stub's descriptor before the subclass
            // sees any payload data.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return handleTransaction(code, data, reply);
    }

    /**
     * The default claims no transaction, so any code not handled by Binder reports false.
     */
    public boolean handleTransaction(int code, Parcel data, Parcel reply) {
        return false;
    }
}
