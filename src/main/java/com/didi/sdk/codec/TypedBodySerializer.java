package com.didi.sdk.codec;

/**
 * A body serializer that knows the content type it writes.
 */
public interface TypedBodySerializer<T> extends BodySerializer<T> {

    String getContentType();
}
