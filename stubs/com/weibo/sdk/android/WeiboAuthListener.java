/* Stand-in for the old Weibo Android SDK (obfuscated names as the v1 line calls them); no Weibo service is reachable here. */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onError(String message);

    void onCancel();
}
