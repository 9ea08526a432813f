// Stand-in for the Tencent TAF/JCE serialization library (com.qq.taf.jce.JceOutputStream). Each field is
// written as: tag (1 byte), kind (1 byte), value (long: 8 bytes; bytes/string/struct: 4-byte length + bytes).
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class JceOutputStream {
    static final int LONG = 0;
    static final int BYTES = 1;
    static final int STRING = 2;
    static final int STRUCT = 3;

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(buffer);
    private String encoding = "UTF-8";

    public int setServerEncoding(String encoding) {
        if (encoding != null) {
            this.encoding = encoding;
        }
        return 0;
    }

    public void write(long value, int tag) {
        try {
            out.writeByte(tag);
            out.writeByte(LONG);
            out.writeLong(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void write(boolean value, int tag) {
        write(value ? 1L : 0L, tag);
    }

    public void write(byte[] value, int tag) {
        if (value != null) {
            writeBlock(tag, BYTES, value);
        }
    }

    public void write(String value, int tag) {
        if (value != null) {
            writeBlock(tag, STRING, value.getBytes(Charset.forName(encoding)));
        }
    }

    public void write(JceStruct value, int tag) {
        if (value != null) {
            writeBlock(tag, STRUCT, value.toByteArray(encoding));
        }
    }

    private void writeBlock(int tag, int kind, byte[] bytes) {
        try {
            out.writeByte(tag);
            out.writeByte(kind);
            out.writeInt(bytes.length);
            out.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] toByteArray() {
        return buffer.toByteArray();
    }
}
