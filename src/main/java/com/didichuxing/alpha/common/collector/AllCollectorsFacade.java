/*
 * Initializes each collector in a fixed sequence from one call, passing the Android context to
 * every collector except the time and locale ones.
 */
package com.didichuxing.alpha.common.collector;

import android.content.Context;

public class AllCollectorsFacade {

	public static void initAll(Context context) {
		TimeCollector.init();
		NetworkCollector.init(context);
		MemoryCollector.init(context);
		PackageCollector.init(context);
		ScreenCollector.init(context);
		LocationCollector.init(context);
		LocaleCollector.init();
		PersistentInfoCollector.init(context);
		ActivityCollector.init(context);
	}

}
