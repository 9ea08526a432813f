package com.didi.sdk.converter;

import com.didi.sdk.codec.MapBodySerializer;

import java.lang.reflect.Type;

/**
 * Form request body serializer. The writing is {@link MapBodySerializer}'s (form body).
 */
public class FormConverterFactory extends MapBodySerializer {

    public FormConverterFactory(Type type) {
        super(type);
    }

    public FormConverterFactory(Type type, Object[] extraArgs) {
        super(type);
    }
}
