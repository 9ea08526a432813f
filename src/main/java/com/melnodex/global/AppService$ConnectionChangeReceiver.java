/*
 * Starts or pauses the offline map download for AppService.pendingCityId when network connectivity
 * changes. AppService registers this receiver for connectivity broadcasts and sets the city id
 * that it acts on.
 */
package com.melnodex.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melnodex.utils.Logger;

public class AppService$ConnectionChangeReceiver extends BroadcastReceiver {  
	final AppService service;
	
	public AppService$ConnectionChangeReceiver(AppService service){
		super();
		this.service = service;
	}
	
    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {  
     Logger.log("Off Line Map Task","Connection Change Reciever Active ");  
     ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");  
     // Type 1 is ConnectivityManager.TYPE_WIFI, so only Wi-Fi counts. A null info gives a null
     // state, which takes the disconnected branch, and so does a connection over mobile data
     // alone.
     NetworkInfo localInfo = localConnectivityManager.getNetworkInfo(1);
     NetworkInfo.State localState = localInfo == null ? null : localInfo.getState(); 
     // When connected, the download for pendingCityId starts, but only for a recorded city whose
     // map file is not there yet and if the offline map object exists.
     if (NetworkInfo.State.CONNECTED == localState){
   	  Logger.log("Off Line Map Task","Network  Connected");
   	  if (AppService.pendingCityId > 0 && !AppService.hasOfflineMapFile(AppService.pendingCityId, AppService.offlineMapDir)
   			  && null != MelnodexMapApp.offlineMap){
   		  MelnodexMapApp.offlineMap.start(AppService.pendingCityId);
   	  }
   	  
     }else{
   	  Logger.log("Off Line Map Task","Network  Disonnected");
   	  // Pausing skips the file check that starting needs.
   	  if (AppService.pendingCityId > 0 && MelnodexMapApp.offlineMap != null){
   		  MelnodexMapApp.offlineMap.pause(AppService.pendingCityId);
   	  }
     }
        
    }  
}
