/*
 * Bound service that hands clients a LocalBinder built on itself and runs a background
 * HandlerThread whose messages reach handleMessage, which returns false unless overridden. The
 * thread starts in onCreate and is quit in onDestroy.
 */
package com.base.basecls;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

public class LocalService extends Service implements Handler.Callback {

	public static final String TAG = LocalService.class.getSimpleName();
	protected Handler handler;

	private final IBinder binder = new LocalBinder(this);

	private HandlerThread handlerThread;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handlerThread = new HandlerThread(TAG);
		handlerThread.start();
		// getLooper waits until the started thread has its looper, so start must come first.
		handler = new Handler(handlerThread.getLooper(), this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

	@Override
	public void onDestroy() {
		handlerThread.quit();
		super.onDestroy();
	}

}
