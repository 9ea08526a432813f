package com.didi.sdk.webview.share;

import cn.sharesdk.onekeyshare.OneKeyShareModel;

/**
 * Callbacks for a share flow: model ready, channel chosen with its parameters, completion and
 * dismissal.
 */
public interface ShareActionListener {
    void onShareModelReady(OneKeyShareModel model);

    void onDismiss();

    void onChannelClick(ShareParams params);

    void onShareComplete();
}
