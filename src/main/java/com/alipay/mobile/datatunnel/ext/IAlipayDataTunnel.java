package com.alipay.mobile.datatunnel.ext;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The data-tunnel service's remote interface: submit one task (a Bundle of key/value pairs).
 */
public interface IAlipayDataTunnel extends IInterface {
    String DESCRIPTOR = "com.alipay.mobile.datatunnel.ext.IAlipayDataTunnel";

    boolean submit(Bundle bundle) throws RemoteException;
}
