package com.didi.sdk.serialization;

import java.lang.reflect.Type;

/**
 * Response decoder of the payment API. The decoding is {@link com.didi.sdk.parser.JsonResponseParser}'s.
 */
public class ResponseDeserializer extends com.didi.sdk.parser.JsonResponseParser {

    public ResponseDeserializer(Type type) {
        super(type);
    }
}
