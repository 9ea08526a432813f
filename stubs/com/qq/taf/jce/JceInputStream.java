// Stand-in for the Tencent TAF/JCE serialization library (com.qq.taf.jce.JceInputStream): reads the
// fields JceOutputStream wrote, by tag; a missing tag gives the caller's default.
package com.qq.taf.jce;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class JceInputStream {
    private final Map<Integer, Object> fields = new HashMap<Integer, Object>();
    private final Map<Integer, Integer> kinds = new HashMap<Integer, Integer>();
    private String encoding = "UTF-8";

    public JceInputStream(byte[] data) {
        if (data == null) {
            return;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            while (in.available() > 0) {
                int tag = in.readUnsignedByte();
                int kind = in.readUnsignedByte();
                if (kind == JceOutputStream.LONG) {
                    fields.put(tag, in.readLong());
                } else {
                    byte[] bytes = new byte[in.readInt()];
                    in.readFully(bytes);
                    fields.put(tag, bytes);
                }
                kinds.put(tag, kind);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("bad jce data", e);
        }
    }

    public int setServerEncoding(String encoding) {
        if (encoding != null) {
            this.encoding = encoding;
        }
        return 0;
    }

    /**
     * The required flag is ignored here, so a missing tag always gives def; the JCE library throws
     * a decode exception when a required field is missing.
     */
    public long read(long def, int tag, boolean required) {
        Object v = fields.get(tag);
        return v instanceof Long ? (Long) v : def;
    }

    public int read(int def, int tag, boolean required) {
        return (int) read((long) def, tag, required);
    }

    public short read(short def, int tag, boolean required) {
        return (short) read((long) def, tag, required);
    }

    public byte read(byte def, int tag, boolean required) {
        return (byte) read((long) def, tag, required);
    }

    public boolean read(boolean def, int tag, boolean required) {
        return read(def ? 1L : 0L, tag, required) != 0;
    }

    public byte[] read(byte[] def, int tag, boolean required) {
        Object v = fields.get(tag);
        return v instanceof byte[] ? (byte[]) v : def;
    }

    public String readString(int tag, boolean required) {
        Object v = fields.get(tag);
        return v instanceof byte[] ? new String((byte[]) v, Charset.forName(encoding)) : null;
    }

    public <T extends JceStruct> T read(T def, int tag, boolean required) {
        Object v = fields.get(tag);
        if (!(v instanceof byte[]) || def == null) {
            return def;
        }
        JceInputStream nested = new JceInputStream((byte[]) v);
        nested.setServerEncoding(encoding);
        def.readFrom(nested);
        return def;
    }
}
