package com.base.services;

import android.os.Message;

/**
 * Receives the messages a service is sent.
 */
public interface MessageReceiver {

	void onMessageReceived(Message msg);
}
