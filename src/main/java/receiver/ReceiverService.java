/*
 * Binder interface with a single call, sendBundle, which passes a Bundle to another process and
 * returns an int. ReceiverStub.asInterface returns the local object when the binder belongs to
 * this process and implements the interface. Otherwise it wraps the binder in ReceiverProxy, which
 * writes the call into a Parcel and sends it with transaction code 1.
 */
package receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ReceiverService extends IInterface {
    int sendBundle(Bundle bundle) throws RemoteException;
    
    public abstract static class ReceiverStub extends Binder implements ReceiverService {
        public static final int RESULT_OK = 0;

        public static ReceiverService asInterface(IBinder binder) {
            IInterface iInterface = binder.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
            return (iInterface == null || !(iInterface instanceof ReceiverService)) ? new ReceiverProxy(binder) : (ReceiverService) iInterface;
        }

        public static final class ReceiverProxy implements ReceiverService {
            public final IBinder remote;

            public ReceiverProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }

            @Override
            public final int sendBundle(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    // The leading 1 marks the following Parcelable as present, the usual Binder
                    // convention, before the bundle writes its own data.
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                    // transact returns false when the remote side does not handle code 1, and that
                    // case is turned into a RemoteException here.
                    if (!remote.transact(1, data, reply, 0)) {
                        throw new RemoteException("sendBundle is not handled by the remote side");
                    }
                    // Rethrows any exception the remote side wrote into the reply, before the int
                    // result is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both parcels are recycled even when an exception is thrown.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
