/*
 * Gathers device and app identifiers and sends them to the device-info endpoint, delivering the
 * response as an A3Model. The constructor builds the service proxy from the base API URL. Each
 * requestDeviceInfo call builds a new parameter map and passes it with a callback that fills a
 * fresh A3Model.
 */
package com.melnodex.passenger.bussiness.common.request;

import android.content.Context;
import android.os.Build;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.SystemUtil;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.common.model.A3Model;
import com.melnodex.passenger.bussiness.common.service.DeviceInfoService;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.lib.utils.StringUtils;

import java.util.HashMap;

public class DeviceInfoRequest<T extends BaseObject> extends BaseRequest2 {
    private DeviceInfoService deviceInfoService;

    public DeviceInfoRequest(Context paramContext) {
        super(paramContext);
        this.deviceInfoService = new RpcFactory(paramContext).create(DeviceInfoService.class, apiBaseUrl());
    }

    public void requestDeviceInfo(ResponseListener<A3Model> paramResponseListener) {
        // A plain map is used here rather than buildCommonParams, so only the keys below are sent.
        HashMap<String, Object> localHashMap = new HashMap<>();
        localHashMap.put("datatype", "1");
        localHashMap.put("imsi", SystemUtil.getIMSI());
        localHashMap.put("sdid", AppInfoUtil.getSdid());
        localHashMap.put("iccid", AppInfoUtil.getIccid(App.getInstance()));
        // The CPU serial goes through stripNonAlnum before it is sent.
        localHashMap.put("cpu_info", stripNonAlnum(SystemUtil.getCPUSerialno()));
        localHashMap.put("android_id", SystemUtil.getAndroidID());
        localHashMap.put("os", Build.VERSION.RELEASE);
        localHashMap.put("model", AppInfoUtil.getModel());
        localHashMap.put("appversion", AppInfoUtil.getAppVersion());
        // The token key is added only when a non-empty login token exists.
        if (!StringUtils.isEmpty(LoginFacade.getToken())) {
            localHashMap.put("token", LoginFacade.getToken());
        }
        deviceInfoService.fetchDeviceInfo(localHashMap, createCallback(paramResponseListener, new A3Model()));
    }
}
