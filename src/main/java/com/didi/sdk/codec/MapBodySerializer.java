/*
 * Turns a request body into a UTF-8 application/x-www-form-urlencoded stream. For a map, entries
 * with a null key or value are skipped, and each remaining key and value is URL-encoded and joined
 * as k=v pairs with '&' in the map's iteration order. Any other non-null body is written as its
 * text without URL encoding, and a null body gives an empty stream. The Type arguments do not
 * affect the output.
 */
package com.didi.sdk.codec;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Writes a map of body fields as an application/x-www-form-urlencoded body. Strings, numbers,
 * booleans and characters are written as text; any other value is written as its JSON.
 */
public class MapBodySerializer implements TypedBodySerializer<Object> {

    private static final Gson GSON = new Gson();

    /**
     * The type is not stored, so every instance writes the same way.
     */
    public MapBodySerializer(Type type) {
    }

    public MapBodySerializer(Type type, Object[] extraArgs) {
        this(type);
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded; charset=utf-8";
    }

    @Override
    public InputStream serialize(Object body) throws IOException {
        StringBuilder form = new StringBuilder();
        if (body instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) body).entrySet()) {
                // Example: {"a":"x y","b":null,"c":[1,2]} gives a=x+y&c=%5B1%2C2%5D; "b" is
                // dropped, and the list becomes JSON before encoding.
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                // '&' goes only between pairs, never before the first.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(toText(e.getValue()), "UTF-8"));
            }
        } else if (body != null) {
            // Not URL-encoded: the string "a=b&c" is sent as is, and a plain object is sent as its
            // JSON text.
            form.append(toText(body));
        }
        return new ByteArrayInputStream(form.toString().getBytes("UTF-8"));
    }

    /**
     * Numbers use String.valueOf, e.g. 1.5 becomes "1.5"; lists, maps and other objects become
     * Gson JSON, e.g. a list of 1 and 2 becomes "[1,2]".
     */
    static String toText(Object value) {
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character) {
            return String.valueOf(value);
        }
        return GSON.toJson(value);
    }
}
