/*
 * Holds the data for one share or page action. The string constants name share channels and page
 * actions, and the public mutable fields carry title, content, image, links, callback and an
 * optional prepared share model.
 */
package com.didi.sdk.webview.share;

import cn.sharesdk.onekeyshare.OneKeyShareModel;

public class ShareParams {

    public static final String WEIXIN_TIMELINE = "shareWeixinTimeline";

    public static final String WEIXIN_APPMSG = "shareWeixinAppmsg";

    public static final String SINA_WEIBO = "shareSinaWeibo";

    /**
     * NONE is the empty string, so it equals the defaults of imageUrl, targetUrl and callback.
     */
    public static final String NONE = "";

    public static final String QZONE = "shareQzone";

    public static final String ALIPAY_FRIEND = "shareAlipayFriend";

    public static final String ALIPAY_LIFE = "shareAlipayLife";

    public static final String SYS_MSG = "shareSysMsg";

    public static final String PAGE_CLOSE = "pageClose";

    public static final String REFRESH_PAGE = "refreshPage";

    public static final String WEB_REDIRECT = "webRedirect";

    public static final String NATIVE_REDIRECT = "nativeRedirect";

    public String title;
    public String content;
    public String imageUrl = "";
    public int action = -1;
    public String url;
    public String targetUrl = "";
    public String callback = "";

    public OneKeyShareModel shareModel;
}
