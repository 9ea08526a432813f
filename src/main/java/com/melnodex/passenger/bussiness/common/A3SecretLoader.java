/*
 * Supplies a key string kept in preferences, starting one background device info request when none
 * is stored yet. A call that finds no key returns it empty; once the request succeeds and saves
 * the key, a later call reads it from preferences.
 */
package com.melnodex.passenger.bussiness.common;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.common.model.A3Model;
import com.melnodex.passenger.bussiness.common.request.DeviceInfoRequest;
import com.melnodex.passenger.component.prefs.PreferenceHelper;
import com.melnodex.passenger.lib.utils.StringUtils;

public class A3SecretLoader {

	private static final String SEC_KEY_NAME = "A3_SEC_KEY";
	private static String cachedKey;
	private static boolean requested = false;

	public static String getSecretKey() {
		if (StringUtils.isEmpty(cachedKey)) {
			PreferenceHelper pref = PreferenceHelper.getInstance();
			cachedKey = pref.getString(SEC_KEY_NAME, "");
		}
		if (StringUtils.isEmpty(cachedKey) && !requested) {
			// Never reset here, so a failed request is not retried while the process lives.
			requested = true;
            DeviceInfoRequest<A3Model> request = new DeviceInfoRequest<A3Model>(App.getInstance());
			request.requestDeviceInfo(new ResponseListener<A3Model>(){
				@Override
				public void onSuccess(A3Model obj) {
					super.onSuccess(obj);
					if (obj != null && !StringUtils.isEmpty(obj.data)) {
						PreferenceHelper pref = PreferenceHelper.getInstance();
						pref.putString(SEC_KEY_NAME, obj.data);
					}
				}
			});
		}
		return cachedKey;
	}

}
