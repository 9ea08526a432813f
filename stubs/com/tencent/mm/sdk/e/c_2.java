/* Stand-in for the old WeChat open SDK (obfuscated names as the v1 line calls them): the API factory. */
package com.tencent.mm.sdk.e;

import android.content.Context;

/** API factory. */
public class c_2 {
    public static a_2 a(Context context, String appId) {
        return new a_2(context, appId);
    }

    public static a_2 a(Context context, String appId, boolean checkSignature) {
        return new a_2(context, appId);
    }
}
