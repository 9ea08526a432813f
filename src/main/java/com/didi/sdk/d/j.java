package com.didi.sdk.d;

import java.lang.reflect.Type;

/**
 * Short-named response decoder. The decoding is {@link com.didi.sdk.parser.JsonResponseParser}'s.
 */
public class j extends com.didi.sdk.parser.JsonResponseParser {

    public j(Type type) {
        super(type);
    }
}
