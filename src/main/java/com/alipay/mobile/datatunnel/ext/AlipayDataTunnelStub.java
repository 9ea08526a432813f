/*
 * Carries submit calls for the data-tunnel interface over Binder. A subclass supplies submit, and
 * asInterface gives callers that object directly when it is in the same process, or a Proxy when
 * it is not. The Proxy writes each call into a Parcel, and onTransact on the receiving side reads
 * the same layout back and calls submit. The request holds the interface token, an int flag (1
 * when a Bundle follows, 0 for null) and the Bundle; the reply holds the exception header and an
 * int result.
 */
package com.alipay.mobile.datatunnel.ext;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder side of IAlipayDataTunnel (what the AIDL compiler makes): the service implements submit,
 * a client gets the local object in-process or a proxy across processes.
 */
public abstract class AlipayDataTunnelStub extends Binder implements IAlipayDataTunnel {
    /**
     * Proxy and onTransact must both use this code, or calls from the other side fall through to
     * the base handler.
     */
    static final int TRANSACTION_submit = IBinder.FIRST_CALL_TRANSACTION;

    public AlipayDataTunnelStub() {
        // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface find this
        // object in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    public static IAlipayDataTunnel asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // In the same process the object is returned as is, so submit runs without any parceling.
        if (local instanceof IAlipayDataTunnel) {
            return (IAlipayDataTunnel) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == TRANSACTION_submit) {
            data.enforceInterface(DESCRIPTOR);
            // Mirrors the Proxy's flag: 0 means the caller passed null, so submit receives null.
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            boolean result = submit(bundle);
            // The Proxy calls readException before readInt, so the header has to come before the
            // result.
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    private static final class Proxy implements IAlipayDataTunnel {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public boolean submit(Bundle bundle) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                if (bundle != null) {
                    data.writeInt(1);
                    bundle.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                remote.transact(TRANSACTION_submit, data, reply, 0);
                // Rethrows any exception the other side wrote into the reply, before the result
                // int is read.
                reply.readException();
                return reply.readInt() != 0;
            } finally {
                // Both pooled Parcels go back to the pool even when transact or readException
                // throws.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
