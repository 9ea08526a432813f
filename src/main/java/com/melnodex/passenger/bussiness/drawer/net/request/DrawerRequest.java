/*
 * Builds a DrawerApi proxy against the base URL from BaseRequest2 and exposes one loader per API
 * call. Each loader sends the common parameters and wraps the listener and the result object
 * through createCallback.
 */
package com.melnodex.passenger.bussiness.drawer.net.request;

import android.content.Context;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.bussiness.drawer.net.api.DrawerApi;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;

import java.util.HashMap;

/**
 * 侧边栏请求
 */
public class DrawerRequest<T extends BaseObject> extends BaseRequest2 {

    private DrawerApi api;

    public DrawerRequest(Context context) {
        super(context);
        // The proxy is created once per request object, so every loader call on that object reuses
        // it.
        api = new RpcFactory(context).create(DrawerApi.class, apiBaseUrl());
    }

    public void loadIndexMenu(ResponseListener<T> listener, T bo) {
        HashMap<String, Object> param = buildCommonParams();
        api.fetchIndexMenu(param, createCallback(listener, bo));
    }

    public void loadNotifyInfo(ResponseListener<T> listener, T bo) {
        HashMap<String, Object> param = buildCommonParams();
        api.fetchNotifyInfo(param, createCallback(listener, bo));
    }

}
