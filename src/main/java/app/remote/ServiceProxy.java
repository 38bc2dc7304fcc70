package app.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class ServiceProxy implements IInterface {
    public final String descriptor;
    public final IBinder remote;

    /**
     * The int argument is ignored.
     */
    public ServiceProxy(IBinder remote, String descriptor, int i) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Sends the transaction code synchronously (flags 0), then rethrows any exception the remote
     * side wrote into the reply.
     */
    public final void invokeRemote(Parcel parcel, int code) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.remote.transact(code, parcel, reply, 0);
                reply.readException();
                return;
            } finally {
                // Both parcels are recycled even when the call fails, so callers must not touch
                // the passed parcel afterwards.
                parcel.recycle();
                reply.recycle();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
