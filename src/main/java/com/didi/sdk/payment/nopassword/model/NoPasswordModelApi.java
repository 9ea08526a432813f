package com.didi.sdk.payment.nopassword.model;

import com.didi.sdk.fastframe.model.BaseModelApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.nopassword.entity.SignChannelList;
import com.didi.sdk.payment.nopassword.entity.WithholdPollingResult;
import com.didi.sdk.payment.nopassword.entity.WithholdSignInfo;

/**
 * 免密支付相关数据模型定义。
 * <li>调用免密支付流程中的各个接口
 */
public interface NoPasswordModelApi extends BaseModelApi {
    /**
     * 查询渠道列表
     */
    public void querySignChannels(DIdiNoPasswordData.Param param, RpcCallback<SignChannelList> callback);

    /**
     * 免密签约URL
     */
    public void requestWithholdSign(DIdiNoPasswordData.Param param, int channel, RpcCallback<WithholdSignInfo> callback);

    /**
     * 轮询查询免密签约状态
     */
    public void queryWithholdPolling(DIdiNoPasswordData.Param param, int channel, int pollingTime, RpcCallback<WithholdPollingResult> callback);

}
