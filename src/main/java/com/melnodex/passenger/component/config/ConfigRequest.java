/*
 * Sends the app-config GET through a ConfigApi built once from the BaseRequest2 base URL. request
 * adds the common parameters to the given map, or to a new map when it is null. It then hands
 * createCallback the listener together with a fresh AppConfig.
 */
package com.melnodex.passenger.component.config;

import android.content.Context;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;

import java.util.HashMap;

public class ConfigRequest<T extends BaseObject> extends BaseRequest2 {
    private ConfigApi api;

    public ConfigRequest(Context context) {
        super(context);
        RpcFactory factory = new RpcFactory(context);
        api = factory.create(ConfigApi.class, apiBaseUrl());
    }

    public void request(HashMap<String, Object> params, ResponseListener<T> listener) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(buildCommonParams());
        api.fetchAppConfig(params, createCallback(listener, (T) new AppConfig()));
    }

    public void baseWebUrl() {

    }
}
