package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for callbacks that a custom tabs service sends to its client. Stub receives
 * each transaction, checks the interface descriptor and calls the matching abstract method.
 * Optional Bundle and Uri arguments arrive as an int flag followed by the object only when the
 * flag is non-zero. Only the extra-callback-with-result transaction writes a value back, and codes
 * Stub does not handle go to Binder's default handling.
 */
public interface CustomTabsCallback extends IInterface {
    void onNavigationEvent(int navigationEvent, Bundle bundle);

    void onExtraCallback(String callbackName, Bundle bundle);

    Bundle onExtraCallbackWithResult(String callbackName, Bundle bundle);

    void onRelationValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle extras);

    void onPostMessage(String message, Bundle extras);

    void onMessageChannelReady(Bundle extras);

    abstract class Stub extends Binder implements CustomTabsCallback {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object directly to
            // callers in the same process.
            attachInterface(this, "android.support.customtabs.ICustomTabsCallback");
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers a descriptor query with the interface name before any transaction code is
            // dispatched.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString("android.support.customtabs.ICustomTabsCallback");
                return true;
            }
            switch (code) {
                case 2:
                    // enforceInterface throws a SecurityException when the caller's token does not
                    // match this descriptor.
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    onNavigationEvent(data.readInt(),
                            data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    onExtraCallback(data.readString(),
                            data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    onMessageChannelReady(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    onPostMessage(data.readString(),
                            data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    // Java evaluates arguments from left to right, so the reads follow the wire
                    // order: relation int, Uri flag and Uri, boolean sent as an int, then Bundle
                    // flag and Bundle.
                    onRelationValidationResult(data.readInt(),
                            data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null,
                            data.readInt() != 0,
                            data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case 7: {
                    data.enforceInterface("android.support.customtabs.ICustomTabsCallback");
                    Bundle result = onExtraCallbackWithResult(data.readString(),
                            data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    // The reply holds a presence flag of 1 followed by the Bundle, or just 0,
                    // matching how optional arguments are read.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }
    }
}
