package com.didi.sdk.fastframe.model;

import android.content.Context;

import com.didi.sdk.net.rpc.RpcFactory;

import java.util.HashMap;
import java.util.Map;

/** Base of the payment models: RPC services by interface and base URL, made once each. */
public class BaseModel implements BaseModelApi {
    private final Context context;
    private final RpcFactory factory;
    private final Map<String, Object> services = new HashMap<String, Object>();

    public BaseModel(Context context) {
        this.context = context;
        this.factory = new RpcFactory(context);
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getService(Class<T> api, String baseUrl) {
        String key = api.getName() + "@" + baseUrl;
        Object service = services.get(key);
        if (service == null) {
            service = factory.create(api, baseUrl);
            services.put(key, service);
        }
        return (T) service;
    }

    public <T> T getRpcService(Class<T> api, String baseUrl) {
        return getService(api, baseUrl);
    }
}
