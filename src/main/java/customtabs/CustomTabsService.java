package customtabs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of a Binder interface to a custom tabs service. asInterface returns the local object
 * when the binder lives in this process, and otherwise returns a Proxy that turns each call into a
 * Parcel transaction. Each Proxy method writes the interface token and its arguments, transacts
 * with a fixed code, rethrows any exception from the remote side, and reads an int result as a
 * boolean. When transact returns false and a default implementation is set, the call goes to that
 * implementation instead. Both parcels are obtained per call and recycled in finally.
 */
public interface CustomTabsService extends IInterface {
    boolean newSession(CustomTabsCallback sessionToken);

    boolean newSessionWithExtras(CustomTabsCallback sessionToken, Bundle extras);

    boolean warmup(long session);

    abstract class Stub extends Binder implements CustomTabsService {
        /**
         * Returns null unless Proxy.sDefaultImpl has been assigned.
         */
        public static CustomTabsService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * A null binder yields null. A binder whose local interface is a CustomTabsService is
         * returned as is, with no marshaling.
         */
        public static CustomTabsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("android.support.customtabs.ICustomTabsService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof CustomTabsService)) {
                return new Proxy(binder);
            }
            return (CustomTabsService) queryLocalInterface;
        }

        private static class Proxy implements CustomTabsService {
            public static CustomTabsService sDefaultImpl;
            private IBinder remote;

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // customtabs.CustomTabsService
            public boolean warmup(long flags) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(flags);
                    // transact returns false when the remote side did not handle the code; the
                    // call is then retried on the default implementation, if one is set.
                    if (!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().warmup(flags);
                    }
                    // Rethrows an exception that the remote side wrote into the reply before the
                    // result is read.
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (RemoteException e) {
                    // The interface methods declare no checked exceptions, so RemoteException is
                    // thrown without being wrapped or declared.
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // customtabs.CustomTabsService
            public boolean newSession(CustomTabsCallback callback) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder iBinder = null;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // A null callback is sent as a null binder.
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    if (!this.remote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().newSession(callback);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // customtabs.CustomTabsService
            public boolean newSessionWithExtras(CustomTabsCallback callback, Bundle extras) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder iBinder = null;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    // Writes a presence flag of 1 followed by the Bundle, or just 0, in the same
                    // format Stub classes read.
                    if (extras != null) {
                        data.writeInt(1);
                        extras.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (!this.remote.transact(10, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().newSessionWithExtras(callback, extras);
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            // Rethrows a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast to T is erased at run time, so the original exception object is thrown;
                // the RuntimeException return type only lets callers write throw sneakyThrow(e).
                throw (T) thrown;
            }
        }
    }
}
