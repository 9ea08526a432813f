package com.didi.sdk.http;

import java.lang.reflect.Type;

/**
 * Response decoder that maps the JSON body onto the callback's model. The decoding is {@link com.didi.sdk.parser.JsonResponseParser}'s.
 */
public class RequestInterceptor extends com.didi.sdk.parser.JsonResponseParser {

    public RequestInterceptor(Type type) {
        super(type);
    }
}
