/*
 * Sends the three password-free signing requests through NoPasswordRpcApi, each starting from the
 * map that buildCommonParams returns. querySignChannels sends only the common keys.
 * requestWithholdSign adds bind_type and channel_id, and queryWithholdPolling adds channel_id and
 * polling_times. All three use the host PayHost.baseUrl resolves and pass the caller's callback
 * straight through.
 */
package com.didi.sdk.payment.nopassword.model;

import android.content.Context;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.pay.PayHost;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.nopassword.entity.SignChannelList;
import com.didi.sdk.payment.nopassword.entity.WithholdPollingResult;
import com.didi.sdk.payment.nopassword.entity.WithholdSignInfo;
import com.didi.sdk.payment.nopassword.rpc.NoPasswordRpcApi;
import com.didi.sdk.util.SystemUtil;

import java.util.HashMap;

/**
 * 免密支付相关数据模型定义。
 * <li>调用支付流程中的各个接口, 获取服务器端数据
 */
public class NoPasswordModel extends BaseModel implements NoPasswordModelApi {

    public NoPasswordModel(Context context) {
        super(context);
    }

    @Override
    public void querySignChannels(DIdiNoPasswordData.Param param, RpcCallback<SignChannelList> callback) {
        final HashMap<String, Object> map = buildCommonParams(param);
        getService(NoPasswordRpcApi.class, PayHost.baseUrl(getContext(), "https://pay.example")).querySignChannels(map, callback);
    }

    @Override
    public void requestWithholdSign(DIdiNoPasswordData.Param param, int channel, RpcCallback<WithholdSignInfo> callback) {
        final HashMap<String, Object> map = buildCommonParams(param);
        // param is dereferenced here, so unlike the other two calls this one throws on a null
        // param instead of sending an empty map.
        map.put("bind_type", param.bindType);
        map.put("channel_id", channel);
        getService(NoPasswordRpcApi.class, PayHost.baseUrl(getContext(), "https://pay.example")).requestWithholdSign(map, callback);
    }

    @Override
    public void queryWithholdPolling(DIdiNoPasswordData.Param param, int channel, int pollingTime, RpcCallback<WithholdPollingResult> callback) {
        final HashMap<String, Object> map = buildCommonParams(param);
        map.put("channel_id", channel);
        map.put("polling_times", pollingTime);
        getService(NoPasswordRpcApi.class, PayHost.baseUrl(getContext(), "https://pay.example")).queryWithholdPolling(map, callback);
    }

    /**
     * A null param yields an empty map. Otherwise token goes through String.valueOf, so a null
     * token is sent as the text "null", alongside the app version, the fixed datatype 1, the IMEI
     * and suuid.
     */
    private HashMap<String, Object> buildCommonParams(DIdiNoPasswordData.Param param) {
        final HashMap<String, Object> map = new HashMap<>();
        if (param != null) {
            map.put("token", String.valueOf(param.token));
            map.put("appversion", SystemUtil.getVersionName());
            map.put("datatype", 1);
            map.put("imei", SystemUtil.getIMEI());
            map.put("suuid", param.suuid);
        }
        return map;
    }

}
