/*
 * Bound service that runs its own message thread. onCreate starts a HandlerThread and binds a
 * Handler to its looper with this class as callback, so handleMessage runs off the main thread;
 * onDestroy quits that thread. Listeners live in a list guarded by the list's own lock, and every
 * bind returns the same binder.
 */
package com.base.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;

import java.util.ArrayList;

public class LocalService extends Service implements Handler.Callback, MessageReceiver {
	
	public static final String TAG = LocalService.class.getSimpleName();

	private final IBinder binder = new LocalBinder(this);
	private HandlerThread handlerThread;//消息线程
	protected Handler handler;//消息接收方法类

	protected ArrayList<IDataAcceptorManager.IDataAcceptor> dataAcceptors = new ArrayList<IDataAcceptorManager.IDataAcceptor>();//数据监听器
	protected ArrayList<DataListener> listeners = new ArrayList<DataListener>();//状态监听器  DataListener接口
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {//当启动该服务时，将被系统调用
		super.onCreate();

		handlerThread = new HandlerThread(TAG);
		handlerThread.start();
		// handler stays null until this line runs, and it must not be used after onDestroy quits
		// the looper.
		handler = new Handler(handlerThread.getLooper(), this);
	}
 
	@Override
	public void onDestroy() {//当停止该服务时，将被系统调用
		handlerThread.quit();
		super.onDestroy();
	}

	public final void addListener(DataListener paramDataListener) {
		synchronized (this.listeners) {
			this.listeners.add(paramDataListener);
		}
	}

	public final void removeListener(DataListener paramDataListener) {
		synchronized (this.listeners) {
			this.listeners.remove(paramDataListener);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false leaves the message unconsumed, so Handler then calls its own
		// handleMessage.
		return false;
	}

	@Override
	public void onMessageReceived(Message msg) {
	}
}
