package com.didi.sdk.serialization;

import com.didi.sdk.codec.MapBodySerializer;

import java.lang.reflect.Type;

/**
 * Default request body serializer. The writing is {@link MapBodySerializer}'s (form body).
 */
public class DefaultSerializer extends MapBodySerializer {

    public DefaultSerializer(Type type) {
        super(type);
    }

    public DefaultSerializer(Type type, Object[] extraArgs) {
        super(type);
    }
}
