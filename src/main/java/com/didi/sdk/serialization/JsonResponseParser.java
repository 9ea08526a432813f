package com.didi.sdk.serialization;

import java.lang.reflect.Type;

/**
 * JSON response decoder. The decoding is {@link com.didi.sdk.parser.JsonResponseParser}'s.
 */
public class JsonResponseParser extends com.didi.sdk.parser.JsonResponseParser {

    public JsonResponseParser(Type type) {
        super(type);
    }
}
