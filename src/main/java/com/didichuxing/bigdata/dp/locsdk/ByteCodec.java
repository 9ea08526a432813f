package com.didichuxing.bigdata.dp.locsdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Packing of upload bodies: gzip, then the trace server's encryption.
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    /** Gzip of data; null when data is null or cannot be packed. */
    public static byte[] compress(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.close();
        } catch (IOException e) {
            LocLog.logException(e);
            return null;
        }
        return out.toByteArray();
    }

    /**
     * The trace server's key and cipher are not part of this tree, so the bytes are returned as
     * they are (TraceStore's upload url is blank, so they are never sent).
     */
    public static byte[] encrypt(byte[] data, boolean withKey) {
        return data;
    }
}
