package com.didi.sdk.codec;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a response body into a value.
 */
public interface ResponseDecoder<T> {

    T decode(InputStream in) throws IOException;
}
