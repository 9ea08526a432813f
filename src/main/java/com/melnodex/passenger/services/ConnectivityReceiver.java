/*
 * Logs connectivity broadcasts. Each onReceive records the intent action, then reads the active
 * network from ConnectivityManager and logs its type name and state, or logs that no network is
 * available.
 */
package com.melnodex.passenger.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.base.log.Logger;
import com.melnodex.passenger.services.listener.NetworkListener;

public class ConnectivityReceiver extends BroadcastReceiver
{
  private static final String TAG = ConnectivityReceiver.class.getSimpleName();
  private NetworkListener listener;
  
  public ConnectivityReceiver(NetworkListener listener)
  {
      this.listener = listener;
  }
    
  @Override
  public void onReceive(Context context, Intent intent)
  {
    Log.d(TAG, "ConnectivityReceiver.onReceive()...");
    String action = intent.getAction();
    Logger.d(TAG, "action="+action);
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // getActiveNetworkInfo returns null when there is no default network, so the else branch is
    // the offline case.
    NetworkInfo info = cm.getActiveNetworkInfo();
    
    if(info != null)
    {
    	Logger.d(TAG, "Network Type  = " + info.getTypeName());
    	Logger.d(TAG, "Network State = " + info.getState());
    }
    else
    {
    	Logger.d(TAG, "Network unavailable");
    }
  }
}
