package com.norvizo.util.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;

/** A receiver that registers and unregisters itself for its own actions. */
public abstract class AbsBaseReceiverManager extends BroadcastReceiver {
	public abstract void register(Context context);

	public abstract void unregister(Context context);
}
