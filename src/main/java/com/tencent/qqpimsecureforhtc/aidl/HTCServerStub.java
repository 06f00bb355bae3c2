package com.tencent.qqpimsecureforhtc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of HTCServer. Subclasses implement the methods, and onTransact unpacks each call
 * and writes its reply.
 */
public abstract class HTCServerStub extends Binder implements HTCServer {

    /**
     * A null binder gives null. A binder in the same process returns the local object, so calls
     * skip marshaling; any other binder is wrapped in a proxy.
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
            case HTCServerProxy.TRANSACTION_inComingCallStub: {
                // Rejects the call unless the caller wrote this same descriptor as its interface
                // token. The literal must stay equal to HTCServerProxy.DESCRIPTOR.
                data.enforceInterface("com.tencent.qqpimsecureforhtc.aidl.HTCServer");
                int in0 = data.readInt();
                String in1 = data.readString();
                String in2 = data.readString();

                int result = this.inComingCall(in0, in1, in2);
                // The no-exception marker must come before the result, because the proxy calls
                // readException before readInt.
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case HTCServerProxy.TRANSACTION_inComingSmsStub: {
                data.enforceInterface("com.tencent.qqpimsecureforhtc.aidl.HTCServer");
                int in0 = data.readInt();
                String in1 = data.readString();
                String in2 = data.readString();
                String in3 = data.readString();
                int in4 = data.readInt();

                int result = this.inComingSms(in0, in1, in2, in3, in4);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case HTCServerProxy.TRANSACTION_getFunctionInfoStub: {
                data.enforceInterface("com.tencent.qqpimsecureforhtc.aidl.HTCServer");

                FunctionInfo result = this.getFunctionInfo();
                reply.writeNoException();
                // A leading 1 or 0 tells the proxy whether an object follows. This is how a null
                // result crosses the boundary.
                if (result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case HTCServerProxy.TRANSACTION_launchActivityStub: {
                data.enforceInterface("com.tencent.qqpimsecureforhtc.aidl.HTCServer");
                String in0 = data.readString();
                int result = this.launchActivity(in0);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            case HTCServerProxy.TRANSACTION_startTMServiceStub: {
                data.enforceInterface("com.tencent.qqpimsecureforhtc.aidl.HTCServer");
                this.startTMService();
                reply.writeNoException();
                return true;
            }
            case HTCServerProxy.TRANSACTION_stopTMServiceStub: {
                data.enforceInterface("com.tencent.qqpimsecureforhtc.aidl.HTCServer");
                this.stopTMService();
                reply.writeNoException();
                return true;
            }
            case HTCServerProxy.TRANSACTION_exitServiceStub: {
                data.enforceInterface("com.tencent.qqpimsecureforhtc.aidl.HTCServer");
                this.exitService();
                reply.writeNoException();
                return true;
            }
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.tencent.qqpimsecureforhtc.aidl.HTCServer");
                return true;
            }
        }
        // Unknown codes fall through to Binder's own handling.
        return super.onTransact(code, data, reply, flags);
    }
}
