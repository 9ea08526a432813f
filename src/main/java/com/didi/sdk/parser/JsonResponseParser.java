package com.didi.sdk.parser;

import com.didi.sdk.codec.StreamDecoder;
import com.didi.sdk.push.http.BaseObject;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

/**
 * Decodes a JSON response body into the target type: the raw text for String (and Object), a
 * {@link BaseObject} filled by its own parse(String), a JSONObject, or any other type through
 * Gson. The other decoder names of the RPC layer (RequestInterceptor, ResponseDeserializer, ...)
 * point at this class.
 */
public class JsonResponseParser extends StreamDecoder<Object> {

    private static final Gson GSON = new Gson();

    public JsonResponseParser(Type type) {
        super(type);
    }

    @Override
    public Object decode(InputStream in) throws IOException {
        String text = readText(in);
        Type type = getType();
        if (type == null || type == String.class || type == Object.class || type == CharSequence.class) {
            return text;
        }
        if (type instanceof Class && BaseObject.class.isAssignableFrom((Class<?>) type)) {
            try {
                BaseObject object = (BaseObject) ((Class<?>) type).newInstance();
                object.parse(text);
                return object;
            } catch (InstantiationException | IllegalAccessException e) {
                // no public no-arg constructor: fall back to Gson below
            }
        }
        if (type == JSONObject.class) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        try {
            return GSON.fromJson(text, type);
        } catch (RuntimeException e) {
            throw new IOException("Cannot decode response as " + type + ": " + e.getMessage(), e);
        }
    }
}
