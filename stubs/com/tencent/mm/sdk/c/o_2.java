/* Stand-in for the old WeChat open SDK (obfuscated names as the v1 line calls them); no WeChat app is reachable here. */
package com.tencent.mm.sdk.c;

/** Web page object: a = page URL. */
public class o_2 {
    public String a;
}
