/*
 * Broadcast receiver tied to one AppService that re-sends the service's stored message through
 * AppService.dispatchMessage.
 */
package com.melnodex.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnodex.utils.Logger;

final class ServiceUpdateReceiver extends BroadcastReceiver {

	final AppService service;

	ServiceUpdateReceiver(AppService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Only an action equal to the empty string triggers this. Exceptions from the dispatch are
		// logged, not thrown.
		if (action.equals("")) {
			try{
				AppService.dispatchMessage(service.message);
			}
			catch(Exception e)
			{
				Logger.log("AppService", "updateUI exception:" + e.getStackTrace());				
			}
		}

	}

}
