/*
 * Handles two app-specific broadcast actions through one receiver. The polling action triggers
 * Poller.poll(), while the dialog action is only logged. The register and unregister methods share
 * the registered flag, so each one does nothing when the receiver is already in the matching
 * state.
 */
package com.melnodex.global;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melnodex.utils.Logger;
import com.norvizo.util.broadcast.AbsBaseReceiverManager;

public class Polling10Manager extends AbsBaseReceiverManager{
	private static final String logTag = Polling10Manager.class.getSimpleName();
	public static String pollingAction = "com.melnodex.passenger.POLLING10_ACTION";
	public static String pollingDialogAction = "com.melnodex.passenger.POLLING10_ACTION_DIALOG";

	private boolean registered = false;
	
	public final void register(Context context) {
		if (!registered) {
			registered = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(pollingAction);
			// Both actions go into one filter, so a single registration delivers either of them to
			// onReceive.
			filter.addAction(pollingDialogAction);
			Logger.log(logTag, "polling10_action registerReceiver!");
			context.registerReceiver(this, filter);
		}
	}

	public final void unregister(Context context) {
		// The flag check keeps unregisterReceiver from throwing IllegalArgumentException when this
		// receiver was never registered.
		if (registered) {
			registered = false;
			Logger.log(logTag, "polling10_action unRegisterReceiver!");
			context.unregisterReceiver(this);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
		// With the constant on the left of equals, a null action matches neither branch and
		// nothing happens.
		if (Polling10Manager.pollingAction.equals(action)) {
			Logger.log(logTag, "polling10_action--> has received.....");

			
			int state = AppContext.getInstance().state;
			Poller.poll();
		}
		else if(pollingDialogAction.equals(action)){
			// The dialog action only writes a log line here and starts no polling.
			Logger.log(logTag, "未完成的订单：显示对话框 ");
		}
	}

}
