/*
 * Receives the map SDK's general callbacks and only logs them, except that a permission error of
 * 300 clears the shared MelnodexMapApp.permissionOk flag.
 */
package com.melnodex.global;

import com.baidu.mapapi.MKGeneralListener;
import com.melnodex.utils.Logger;

// 常用事件监听，用来处理通常的网络错误，授权验证错误等
public final class MapGeneralListener implements MKGeneralListener {

	@Override
	public final void onGetNetworkState(int iError) {
		Logger.log(MelnodexMapApp.TAG, "MyGeneralListener onGetNetworkState error is " + iError);
	}

	@Override
	public final void onGetPermissionState(int iError) {
		Logger.log("MyGeneralListener", "onGetPermissionState error is " + iError);
		if (iError == 300) {
			MelnodexMapApp.permissionOk = false;
		}
	}
}
