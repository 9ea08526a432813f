/*
 * Reacts to connectivity broadcasts by starting offline map work for the pending city when Wi-Fi
 * is connected, and pausing it otherwise, using static state held on AppService and
 * MelnodexMapApp.
 */
package com.melnodex.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melnodex.utils.Logger;

public class ConnectionChangeReceiver extends BroadcastReceiver {
        final AppService service ;
        public ConnectionChangeReceiver(AppService service){
                this.service = service;
        }
                @Override
                public void onReceive(Context context, Intent intent) {
                        Logger.log("Off Line Map Task", "Connection Change Reciever Active ");
                        ConnectivityManager mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo wifiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        // A device with no Wi-Fi network info yields a null state, which fails the
                        // CONNECTED check and is handled as disconnected.
                        NetworkInfo.State stateWifi = wifiNetworkInfo == null ? null : wifiNetworkInfo.getState();
                        if (NetworkInfo.State.CONNECTED == stateWifi) {
                        	Logger.log("Off Line Map Task", "Network  Connected");
                        	// Starts only when a city is pending (id above zero), its offline map
                        	// file is not already in offlineMapDir, and the offline map object
                        	// exists.
                        	if(AppService.pendingCityId>0
                        			&&!AppService.hasOfflineMapFile(AppService.pendingCityId, AppService.offlineMapDir)
                        			&&MelnodexMapApp.offlineMap!=null)
                        		MelnodexMapApp.offlineMap.start(AppService.pendingCityId);
                        }else{
                        	// Every state other than CONNECTED reaches here, including connecting,
                        	// suspended and null.
                        	Logger.log("Off Line Map Task", "Network  Disonnected");
                        	// Pausing skips the file check, so only a pending id and a non-null
                        	// offline map are required.
                        	if(AppService.pendingCityId>0&&MelnodexMapApp.offlineMap!=null)
                        		MelnodexMapApp.offlineMap.pause(AppService.pendingCityId);
                        }
                }
        }
