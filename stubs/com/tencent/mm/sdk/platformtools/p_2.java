/* Stand-in for the old WeChat open SDK (obfuscated names as the v1 line calls them); no WeChat app is reachable here. */
package com.tencent.mm.sdk.platformtools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Bitmap to PNG bytes. */
public class p_2 {
    public static byte[] a(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
