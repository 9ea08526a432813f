/* Stand-in for the old WeChat open SDK (obfuscated names as the v1 line calls them); no WeChat app is reachable here. */
package com.tencent.mm.sdk.c;

/** Media message: b = title, c = description, d = thumbnail bytes, e = media object. */
public class l_2 {
    public String b;
    public String c;
    public byte[] d;
    public Object e;
}
