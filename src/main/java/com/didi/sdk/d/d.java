package com.didi.sdk.d;

import java.lang.reflect.Type;

/**
 * Short-named response decoder. The decoding is {@link com.didi.sdk.parser.JsonResponseParser}'s.
 */
public class d extends com.didi.sdk.parser.JsonResponseParser {

    public d(Type type) {
        super(type);
    }
}
