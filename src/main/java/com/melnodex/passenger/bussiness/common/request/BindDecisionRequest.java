/*
 * Sends the common request parameters to the identity endpoint and hands the parsed response to
 * the caller. The service proxy is built once in the constructor from the base API URL. Each
 * requestBindDecision call then passes the parameters and a callback from createCallback, which is
 * given a fresh BindDecisionInfo to fill.
 */
package com.melnodex.passenger.bussiness.common.request;

import android.content.Context;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.bussiness.common.model.BindDecisionInfo;
import com.melnodex.passenger.bussiness.common.service.IdentityService;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;

import java.util.HashMap;

public class BindDecisionRequest<T extends BaseObject> extends BaseRequest2 {
    private IdentityService identityService;

    public BindDecisionRequest(Context paramContext) {
        super(paramContext);
        this.identityService = new RpcFactory(paramContext).create(IdentityService.class, apiBaseUrl());
    }

    public void requestBindDecision(ResponseListener<BindDecisionInfo> paramResponseListener) {
        HashMap<String, Object> localHashMap = buildCommonParams();
        identityService.fetchIdentity(localHashMap, createCallback(paramResponseListener, new BindDecisionInfo()));
    }
}
