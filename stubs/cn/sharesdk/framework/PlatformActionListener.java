// Stand-in for the ShareSDK listener of the same name (cn.sharesdk.framework.PlatformActionListener).
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(String platform, int action, HashMap<String, Object> result);

    void onError(String platform, int action, Throwable error);

    void onCancel(String platform, int action);
}
