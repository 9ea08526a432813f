/*
 * Listens for one app-specific broadcast action and calls Poller.poll() each time it arrives. The
 * register and unregister methods share the registered flag, so a repeated call to either one does
 * nothing and the Context holds this receiver at most once.
 */
package com.melnodex.global;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melnodex.utils.Logger;
import com.norvizo.util.broadcast.AbsBaseReceiverManager;

public class Polling103Manager extends AbsBaseReceiverManager{
	private static final String logTag = Polling103Manager.class.getSimpleName();
	public static String pollingAction = "com.melnodex.passenger.POLLING103_ACTION";

	private boolean registered = false;
	
	public final void register(Context context) {
		if (!registered) {
			registered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(pollingAction);
			Logger.log(logTag, "polling103_action registerReceiver!");
			context.registerReceiver(this, filter);
		}
	}

	public final void unregister(Context context) {
		// Skipping when not registered matters because Context.unregisterReceiver throws
		// IllegalArgumentException for a receiver it does not hold.
		if (registered) {
			registered = false;
			Logger.log(logTag, "polling103_action unRegisterReceiver!");
			context.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		// The constant sits on the left of equals, so an intent with a null action is ignored.
		if (pollingAction.equals(action)) {
			Logger.log(logTag, "polling103_action--> has received.....");
			Poller.poll();
		}
	}

}
