/* Stand-in for the old WeChat open SDK (obfuscated names as the DHF line calls them): the API factory. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class n {
    private n() {
    }

    public static e_2 a(Context context, String appId) {
        return new e_2(appId);
    }
}
