/*
 * Message handler for AppService that, after normal handling, hands every message to AppService's
 * static dispatchMessage.
 */
package com.melnodex.global;

import android.os.Handler;
import android.os.Message;

/**
 * 后台消息处理
 * 
 */
final class ServiceHandler extends Handler {
	final AppService service;

	private ServiceHandler(AppService service) {
		this.service = service;
	}

	/**
	 * The byte argument is not read; this constructor only gives package access while the
	 * one-argument form stays private.
	 */
	ServiceHandler(AppService service, byte marker) {
		this(service);
	}

	/**
	 * 消息处理分发
	 */
	@Override
	public final void dispatchMessage(Message paramMessage) {
		super.dispatchMessage(paramMessage);
		AppService.dispatchMessage(paramMessage);
	}

}
