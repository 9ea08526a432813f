/* Stand-in for the old WeChat open SDK (obfuscated names as the DHF line calls them): an answer of WeChat to a share; a is the error code (0 ok, -2 cancelled, -4 denied), b its text. */
package com.tencent.mm.sdk.openapi;

public class b_2 {
    public int a;
    public String b;
}
