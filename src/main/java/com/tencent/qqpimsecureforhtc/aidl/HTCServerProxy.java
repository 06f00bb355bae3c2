/*
 * Client-side proxy. Each method writes the interface descriptor and then its arguments into a
 * pooled Parcel, sends it through the wrapped IBinder under a fixed transaction code, and unpacks
 * the reply. Every reply begins with an exception marker, which readException turns back into a
 * thrown exception, so any result is read only after it. The transaction codes and argument order
 * must match the switch in the stub, which uses these same constants. Both Parcels are recycled in
 * finally, even when transact throws.
 */
package com.tencent.qqpimsecureforhtc.aidl;

import android.os.IBinder;
import android.os.RemoteException;

class HTCServerProxy implements HTCServer {
    /**
     * The other side's binder, used for every transact and also returned by asBinder.
     */
    private IBinder remote;

    HTCServerProxy(IBinder remote) {
        this.remote = remote;
    }
    /**
     * Written as the interface token at the start of every request and checked by the stub before
     * it reads any arguments. It is also the key the stub passes to queryLocalInterface.
     */
    public static final String DESCRIPTOR = "com.tencent.qqpimsecureforhtc.aidl.HTCServer";
    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION, the lowest code available to user interfaces.
     * The numbering does not follow the method order: exitService is +4 while startTMService is
     * +5. Only agreement between proxy and stub matters.
     */
    public static final int TRANSACTION_inComingCall = (IBinder.FIRST_CALL_TRANSACTION + 0);
    public static final int TRANSACTION_inComingSms = (IBinder.FIRST_CALL_TRANSACTION + 1);
    public static final int TRANSACTION_getFunctionInfo = (IBinder.FIRST_CALL_TRANSACTION + 2);
    public static final int TRANSACTION_launchActivity = (IBinder.FIRST_CALL_TRANSACTION + 3);
    public static final int TRANSACTION_exitService = (IBinder.FIRST_CALL_TRANSACTION + 4);
    public static final int TRANSACTION_startTMService = (IBinder.FIRST_CALL_TRANSACTION + 5);
    public static final int TRANSACTION_stopTMService = (IBinder.FIRST_CALL_TRANSACTION + 6);

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void exitService() throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // Flags 0 makes this a blocking two-way call, so the calling thread waits here until
            // the reply Parcel is filled.
            remote.transact(TRANSACTION_exitService, _data, _reply, 0);
            _reply.readException();
        }
        finally {
            // Recycled Parcels go back to the platform pool and must not be touched afterwards.
            // For that reason, results are copied into locals before this block runs.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public FunctionInfo getFunctionInfo() throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        FunctionInfo _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(TRANSACTION_getFunctionInfo, _data, _reply, 0);
            _reply.readException();
            // A leading int acts as a presence flag. The stub writes 1 followed by the fields for
            // a non-null result, or 0 alone for null, so a null return survives the trip instead
            // of being parsed as fields.
            if ((0 != _reply.readInt())) {
                _result = FunctionInfo.CREATOR.createFromParcel(_reply);
            }
            else {
                _result = null;
            }
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int inComingCall(int phoneId, String number, String name) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // The order here (phoneId, number, name) must match the three reads in the stub's
            // inComingCall case.
            _data.writeInt(phoneId);
            _data.writeString(number);
            _data.writeString(name);
            remote.transact(TRANSACTION_inComingCall, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int inComingSms(int phoneId, String number, String name, String body, int dualSlotCardId) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // Five values go in the order phoneId, number, name, body, dualSlotCardId, matching
            // the stub's reads one for one.
            _data.writeInt(phoneId);
            _data.writeString(number);
            _data.writeString(name);
            _data.writeString(body);
            _data.writeInt(dualSlotCardId);
            remote.transact(TRANSACTION_inComingSms, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int launchActivity(String packageName) throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // The package name is the only argument. The int result is read only after
            // readException confirms that no exception was sent.
            _data.writeString(packageName);
            remote.transact(TRANSACTION_launchActivity, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void startTMService() throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            // Takes no arguments and returns no result. The reply is still read so that an
            // exception thrown on the server side is rethrown here.
            remote.transact(TRANSACTION_startTMService, _data, _reply, 0);
            _reply.readException();
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void stopTMService() throws RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(TRANSACTION_stopTMService, _data, _reply, 0);
            _reply.readException();
        }
        finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
