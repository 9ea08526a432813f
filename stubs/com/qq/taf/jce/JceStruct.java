// Stand-in for the Tencent TAF/JCE serialization library (com.qq.taf.jce.JceStruct): a struct that
// writes its fields by tag and reads them back (see JceOutputStream/JceInputStream for the stand-in's
// plain tagged encoding; not the library's own wire format).
package com.qq.taf.jce;

public abstract class JceStruct {

    public abstract void writeTo(JceOutputStream out);

    public abstract void readFrom(JceInputStream in);

    public byte[] toByteArray(String charset) {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding(charset);
        writeTo(out);
        return out.toByteArray();
    }

    public byte[] toByteArray() {
        return toByteArray("UTF-8");
    }
}
