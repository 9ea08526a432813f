/*
 * Base activity that creates a Handler on the thread running onCreate and routes its messages to
 * handleMessage, which handles nothing and returns false until a subclass overrides it.
 */
package com.base.basecls;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity implements Handler.Callback {

	private final static String TAG = BaseActivity.class.getSimpleName();
	protected Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	
}
