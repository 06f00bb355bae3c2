/*
 * Server-side base class. A concrete subclass implements the interface methods, and this class
 * connects them to binder transactions. onTransact switches on the transaction code, checks the
 * interface token, reads arguments in the proxy's order, calls the local implementation, and
 * writes a no-exception marker followed by any result. asInterface is the client entry point: it
 * returns either the local object or a new proxy over the binder.
 */
package com.tencent.qqpimsecureforhtc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class HTCServerStub extends Binder implements HTCServer {

    /**
     * A null binder yields null. If the binder lives in this process, queryLocalInterface returns
     * the implementation itself, so calls skip marshalling entirely. Otherwise a new proxy is
     * created on each call.
     */
    public static HTCServer asInterface(IBinder obj) {

        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(HTCServerProxy.DESCRIPTOR);
        if (((iin != null) && (iin instanceof HTCServer))) {
            return ((HTCServer) iin);
        }
        return new HTCServerProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case HTCServerProxy.TRANSACTION_inComingCall: {
                // Rejects the call unless the caller wrote this same descriptor as its interface token.
                data.enforceInterface(HTCServerProxy.DESCRIPTOR);
                int phoneId = data.readInt();
                String number = data.readString();
                String name = data.readString();

                int result = this.inComingCall(phoneId, number, name);
                // The no-exception marker must come before the result, because the proxy's
                // readException consumes this slot before it reads the int.
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case HTCServerProxy.TRANSACTION_inComingSms: {
                data.enforceInterface(HTCServerProxy.DESCRIPTOR);
                int phoneId = data.readInt();
                String number = data.readString();
                String name = data.readString();
                String body = data.readString();
                int dualSlotCardId = data.readInt();

                int result = this.inComingSms(phoneId, number, name, body, dualSlotCardId);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case HTCServerProxy.TRANSACTION_getFunctionInfo: {
                data.enforceInterface(HTCServerProxy.DESCRIPTOR);

                FunctionInfo result = this.getFunctionInfo();
                reply.writeNoException();
                // This case writes the same 1/0 presence flag the proxy checks. The flag value
                // marks the object as a return value, and FunctionInfo's writeToParcel ignores it.
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case HTCServerProxy.TRANSACTION_launchActivity: {
                data.enforceInterface(HTCServerProxy.DESCRIPTOR);
                String packageName = data.readString();
                int result = this.launchActivity(packageName);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case HTCServerProxy.TRANSACTION_startTMService: {
                // Void operations write only the no-exception marker, which the proxy reads and
                // then discards.
                data.enforceInterface(HTCServerProxy.DESCRIPTOR);
                this.startTMService();
                reply.writeNoException();
                return true;
            }
            case HTCServerProxy.TRANSACTION_stopTMService: {
                data.enforceInterface(HTCServerProxy.DESCRIPTOR);
                this.stopTMService();
                reply.writeNoException();
                return true;
            }
            case HTCServerProxy.TRANSACTION_exitService: {
                data.enforceInterface(HTCServerProxy.DESCRIPTOR);
                this.exitService();
                reply.writeNoException();
                return true;
            }
            // Answers the platform's descriptor query with the descriptor string. This case does
            // no token check because the query carries no token.
            case INTERFACE_TRANSACTION: {
                reply.writeString(HTCServerProxy.DESCRIPTOR);
                return true;
            }
        }
        // Codes not listed above fall through to Binder's own handling.
        return super.onTransact(code, data, reply, flags);
    }
}
