// Stand-in for the ShareSDK one-key-share entry (cn.sharesdk.onekeyshare.ShareApi). There are no
// social apps to hand the content to: a share is recorded (see shared()) and the listener hears it
// completed.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ShareApi {
    public static final int ACTION_SHARE = 9;
    private static final List<OneKeyShareModel> SHARED = new ArrayList<OneKeyShareModel>();

    private ShareApi() {
    }

    public static void show(Context context, OneKeyShareModel model, PlatformActionListener listener) {
        if (model == null) {
            return;
        }
        synchronized (SHARED) {
            SHARED.add(model);
        }
        if (listener != null) {
            listener.onComplete(model.platform, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** The shares made so far, oldest first. */
    public static List<OneKeyShareModel> shared() {
        synchronized (SHARED) {
            return new ArrayList<OneKeyShareModel>(SHARED);
        }
    }
}
