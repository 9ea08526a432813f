package com.didi.message.library.delegate;

import android.content.Context;

import com.didi.message.library.db.MessageDbManager;
import com.didi.message.library.util.PrefsUtil;

public enum LoginDelegate {
	
	INSTANCE;
	
	/**
	 * 清楚本地数据
	 */
	public void clearUserData(Context ctx) {
		MessageDbManager.getInstance(ctx).clearTables();
		PrefsUtil.putBoolean(ctx, PrefsUtil.KEY_ACTIVITY, false);
		PrefsUtil.putBoolean(ctx, PrefsUtil.KEY_NEWS, false);
		PrefsUtil.putLong(ctx, PrefsUtil.KEY_TIMESTAMP, 0);
	}
}
