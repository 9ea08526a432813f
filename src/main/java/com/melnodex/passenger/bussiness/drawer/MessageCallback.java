/*
 * Single-method callback that receives an Android Message to handle.
 */
package com.melnodex.passenger.bussiness.drawer;

import android.os.Message;

public interface MessageCallback {
	public void handleMessage(Message msg);
}
