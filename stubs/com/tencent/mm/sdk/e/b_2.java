/* Stand-in for the old WeChat open SDK (obfuscated names as the DHF line calls them): the handler of WeChat's answers. */
package com.tencent.mm.sdk.e;

public interface b_2 {
    void a(com.tencent.mm.sdk.b.b_2 resp);
}
