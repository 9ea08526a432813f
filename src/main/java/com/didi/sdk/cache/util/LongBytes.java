package com.didi.sdk.cache.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class LongBytes {

    private static ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);

    public static synchronized byte[] toBytes(long value) {
        buffer.putLong(0, value);

        return buffer.array().clone();
    }

    public static synchronized long fromBytes(byte[] bytes) {
        ((Buffer) buffer).clear(); //reset position and limit left by the previous read
        buffer.put(bytes, 0 , bytes.length);
        ((Buffer) buffer).flip(); //need flip before read
        return buffer.getLong();
    }

}
