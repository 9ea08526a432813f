/*
 * Service connection that submits its stored bundle as soon as the tunnel service binds, then
 * unbinds itself. A RemoteException from submit is swallowed, and the boolean result is dropped.
 */
package com.alipay.mobile.datatunnel.ext;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * service connection
 * 
 * 
 */
final class TunnelServiceConnection implements ServiceConnection {

  private final Bundle bundle;
  private final Context context;

  TunnelServiceConnection(Bundle bundle, Context context) {
    this.bundle = bundle;
    this.context = context;
  }

  @Override
  public final void onServiceConnected(ComponentName className, IBinder iBinder) {
    IAlipayDataTunnel alipayDataTunnel = AlipayDataTunnelStub.asInterface(iBinder);
    if (alipayDataTunnel != null) {
      // submit data
      try {
        alipayDataTunnel.submit(bundle);
      } catch (RemoteException e) {
      }
    }
    // Unbinds whether or not submit succeeded, so each connection delivers its bundle at most
    // once.
    context.unbindService(this);
  }

  @Override
  public final void onServiceDisconnected(ComponentName className) {
  }
}
