/*
 * Calls Poller.poll() whenever its single app-specific broadcast action is delivered. The register
 * and unregister methods flip the shared registered flag, so a second call to either one in a row
 * has no effect and the receiver is registered at most once.
 */
package com.melnodex.global;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melnodex.utils.Logger;
import com.norvizo.util.broadcast.AbsBaseReceiverManager;

public class Polling2Manager extends AbsBaseReceiverManager{
	private static final String logTag = Polling2Manager.class.getSimpleName();

	public static String pollingAction = "com.melnodex.passenger.POLLING2_ACTION";

	private boolean registered = false;
	
	public final void register(Context context) {
		// The flag check prevents adding this receiver to the Context a second time.
		if (!registered) {
			registered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(pollingAction);
			Logger.log(logTag, "polling2 registerReceiver!");
			context.registerReceiver(this, filter);
		}
	}

	public final void unregister(Context context) {
		// Without this check, unregisterReceiver would throw IllegalArgumentException for a
		// receiver that was never registered.
		if (registered) {
			registered = false;
			Logger.log(logTag, "polling2 unRegisterReceiver!");
			context.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		// With the constant on the left of equals, a null action goes nowhere.
		if (Polling2Manager.pollingAction.equals(action)) {
			Logger.log(logTag, "polling2 action--> has received.....");

			
			int state = AppContext.getInstance().state;
			Poller.poll();
		}
	}

}
