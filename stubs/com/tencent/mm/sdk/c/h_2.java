/* Stand-in for the old WeChat open SDK (obfuscated names as the v1 line calls them); no WeChat app is reachable here. */
package com.tencent.mm.sdk.c;

/** Send-message request: a = transaction, c = message, d = scene (0 chat, 1 timeline). */
public class h_2 {
    public String a;
    public l_2 c;
    public int d;
}
