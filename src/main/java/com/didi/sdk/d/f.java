package com.didi.sdk.d;

import com.didi.sdk.codec.MapBodySerializer;

import java.lang.reflect.Type;

/**
 * Short-named request body serializer. The writing is {@link MapBodySerializer}'s (form body).
 */
public class f extends MapBodySerializer {

    public f(Type type) {
        super(type);
    }

    public f(Type type, Object[] extraArgs) {
        super(type);
    }
}
