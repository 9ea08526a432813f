/*
 * Passes the network-availability check straight on to the imported NetworkUtil; the class cannot
 * be instantiated.
 */
package com.melnodex.net;

import android.content.Context;

import com.didi.sdk.util.NetworkUtil;

public final class NetworkUtils {
	private NetworkUtils() {
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}
}
