/* Stand-in for the old WeChat open SDK (obfuscated names as the DHF line calls them): the handler of WeChat's answers to shares. */
package com.tencent.mm.sdk.openapi;

public interface f_2 {
    void a(b_2 resp);
}
