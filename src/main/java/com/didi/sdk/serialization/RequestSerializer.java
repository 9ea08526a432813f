package com.didi.sdk.serialization;

import com.didi.sdk.codec.MapBodySerializer;

import java.lang.reflect.Type;

/**
 * Request body serializer of the payment API. The writing is {@link MapBodySerializer}'s (form body).
 */
public class RequestSerializer extends MapBodySerializer {

    public RequestSerializer(Type type) {
        super(type);
    }

    public RequestSerializer(Type type, Object[] extraArgs) {
        super(type);
    }
}
