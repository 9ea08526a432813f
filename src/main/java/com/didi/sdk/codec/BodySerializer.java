package com.didi.sdk.codec;

import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a request body.
 */
public interface BodySerializer<T> {

    InputStream serialize(T body) throws IOException;
}
