/*
 * Writes a KD gateway request body as Gson JSON of the whole body object, encoded as UTF-8 and
 * sent with a JSON content type.
 */
package com.didi.one.login.io;

import com.didi.sdk.codec.TypedBodySerializer;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

/**
 * Request body writer of the KD gateway: the body fields as one JSON object.
 */
public class KDJsonSerializer implements TypedBodySerializer<Object> {

    private static final Gson GSON = new Gson();

    public KDJsonSerializer(Type type) {
    }

    public KDJsonSerializer(Type type, Object[] extraArgs) {
    }

    @Override
    public String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public InputStream serialize(Object body) throws IOException {
        // For a map body such as PostLoginKDParam, Gson writes its entries as one flat object,
        // e.g. {"phone":…,"token":…,"uid":…}.
        return new ByteArrayInputStream(GSON.toJson(body).getBytes("UTF-8"));
    }
}
