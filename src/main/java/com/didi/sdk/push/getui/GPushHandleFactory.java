/*
 * Gets the SingletonFactory instance of the given class and casts it to GPushHandler.
 */
package com.didi.sdk.push.getui;

import com.didi.sdk.push.getui.handle.GPushHandler;
import com.didi.sdk.util.SingletonFactory;

public class GPushHandleFactory {
	public static GPushHandler getInstance(Class cls) {
		return (GPushHandler) SingletonFactory.create(cls);
	}
}
