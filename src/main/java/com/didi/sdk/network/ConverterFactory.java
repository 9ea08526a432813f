package com.didi.sdk.network;

import com.didi.sdk.codec.MapBodySerializer;

import java.lang.reflect.Type;

/**
 * Request body serializer. The writing is {@link MapBodySerializer}'s (form body).
 */
public class ConverterFactory extends MapBodySerializer {

    public ConverterFactory(Type type) {
        super(type);
    }

    public ConverterFactory(Type type, Object[] extraArgs) {
        super(type);
    }
}
