/*
 * Opens the share UI for the single platform name given at construction, building a share model
 * from the request's url, icon, img, title and content. It declares no commands of its own and
 * returns an empty response as soon as the UI is shown.
 */
package com.didi.sdk.webview.jsbridge;

import android.text.TextUtils;
import android.webkit.WebView;

import cn.sharesdk.onekeyshare.OneKeyShareModel;
import cn.sharesdk.onekeyshare.ShareApi;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.didi.sdk.jsbridge_v5.BaseJsHandler;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsBridgeException;
import com.didi.sdk.jsbridge_v5.JsRequest;
import com.didi.sdk.jsbridge_v5.JsResponse;

import org.json.JSONObject;

public class ShareHandler extends BaseJsHandler {

    /**
     * Set once by the constructor and used as the platform for every share this instance makes.
     */
    private String platformName = "";

    public ShareHandler(String platformName) {
        this.platformName = platformName;
    }

    @Override
    protected String[] getCommands() {
        return new String[0];
    }

    @Override
    protected JsResponse execute(WebView webView, JsBridge jsBridge, JsRequest request) throws JsBridgeException {
        JSONObject params = request.getParams();
        String url = params.optString("url", "");
        String icon = params.optString("icon", "");
        String img = params.optString("img", "");
        String title = params.optString("title", "");
        String content = params.optString("content", "");

        OneKeyShareModel shareModel = new OneKeyShareModel(platformName);
        shareModel.title = title;
        // For SinaWeibo the URL is appended to the content after a space and the model's url is
        // left unset; for example, content "Hi" and url "u" give "Hi u".
        if (SinaWeibo.NAME.equals(platformName)) {
            shareModel.content = content + " " + url;
        } else {
            shareModel.content = content;
            shareModel.url = url;
        }
        // A non-empty icon wins over img.
        shareModel.imgUrl = TextUtils.isEmpty(icon)?img:icon;
        // A null listener is passed, so the response goes back without waiting for the share
        // result.
        ShareApi.show(webView.getContext(), shareModel, null);
        return new JsResponse(request.getId());
    }

}
