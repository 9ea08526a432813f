/*
 * Logs each nativeCrashed call and saves a native-crash flag to RecordStorage, guarded by a static
 * flag so only the first call saves it.
 */
package com.didichuxing.alpha.nativecrash;

import com.didichuxing.alpha.common.record.RecordStorage;
import com.didichuxing.alpha.common.utils.AlphaLog;

public class NativeCallback {

	private static boolean mNativeCrashHandled = false;

	public static void nativeCrashed() {
		AlphaLog.i("native crashed!");
		if(!mNativeCrashHandled) {
			mNativeCrashHandled = true;
			RecordStorage.saveNativeCrash(true);
		}
	}

}
