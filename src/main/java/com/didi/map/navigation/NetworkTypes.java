/*
 * Reports the active connection as "wifi", as the lowercased extra info for other network types,
 * or as an empty string.
 */
package com.didi.map.navigation;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkTypes {
	public static String getNetworkType(HostConfig host) {
		String networkType = "";
		try {
			ConnectivityManager cm = (ConnectivityManager) host
					.getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();// 获取当前连接数据网络类型、wifi网络、或为空
			// Any exception on this path, including a null info when nothing is connected, is
			// swallowed and leaves the empty string.
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				networkType = "wifi";
			} else {
				// For example, an extra-info value "Internet" becomes "internet".
				networkType = info.getExtraInfo();
				if (StringUtils.isEmpty(networkType)) {
					networkType = "";
				} else {
					networkType = networkType.toLowerCase();
				}
			}
		} catch (Exception localException) {}
		return networkType;
	}
}
