package com.didi.sdk.net.rpc;

import android.content.Context;

/**
 * Short name of {@link RpcFactory}; {@link #a(Class, String)} is its create.
 */
public class f extends RpcFactory {

    public f(Context context) {
        super(context);
    }

    public <T> T a(Class<T> api, String baseUrl) {
        return create(api, baseUrl);
    }
}
