package com.didi.sdk.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

/**
 * A decoder built for one target type (the callback's or the method's return type).
 */
public abstract class StreamDecoder<T> implements ResponseDecoder<T> {

    private final Type type;

    public StreamDecoder(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /** Reads the whole stream as UTF-8 text. */
    protected static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
