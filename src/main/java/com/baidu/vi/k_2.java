/*
 * Receiver that ignores the intent's contents and calls VDeviceAPI.onNetworkStateChanged on every
 * broadcast.
 */
package com.baidu.vi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class k_2 extends BroadcastReceiver
{
	@Override
	public final void onReceive(Context context, Intent intent)
	{
		VDeviceAPI.onNetworkStateChanged();
	}
}
