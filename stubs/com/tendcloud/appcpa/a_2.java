/* Stand-in for the TalkingData ad-tracking SDK (obfuscated entry as the v1 line calls it); it reports nothing. */
package com.tendcloud.appcpa;

import android.content.Context;

public class a_2 {
    public static void a(Context context, String channel) {
    }
}
