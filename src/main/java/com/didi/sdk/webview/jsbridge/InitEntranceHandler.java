/*
 * Turns an "initEntrance" request into a list of ShareParams, one for each recognised button, plus
 * an entrance icon URL. Both are returned in the response's tag rather than as JSON. A button is
 * kept only if its "type" matches one of the nine constants. A kept button gets its name, icon and
 * redirect URL and, where set, a drawable id in action. Share types that carry a "data" object
 * also get a share model. The tag is an Object array in a fixed order: the list first, then the
 * icon string. Readers must unpack it in that order.
 */
package com.didi.sdk.webview.jsbridge;

import android.text.TextUtils;
import android.webkit.WebView;

import cn.sharesdk.onekeyshare.OneKeyShareModel;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.didi.echo.base.R;
import com.didi.sdk.jsbridge_v5.BaseJsHandler;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsBridgeException;
import com.didi.sdk.jsbridge_v5.JsRequest;
import com.didi.sdk.jsbridge_v5.JsResponse;
import com.didi.sdk.webview.share.ShareParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitEntranceHandler extends BaseJsHandler {

    /**
     * These values are compared with each button's "type"; any other type is dropped from the
     * result.
     */
    public static final String SHARE_WEIXIN_TIMELINE = "shareWeixinTimeline";
    public static final String SHARE_WEIXIN_APPMSG = "shareWeixinAppmsg";
    public static final String SHARE_SINA_WEIBO = "shareSinaWeibo";
    public static final String SHARE_QQ_APPMSG = "shareQqAppmsg";
    public static final String SHARE_QZONE = "shareQzone";
    public static final String REFRESH_PAGE = "refreshPage";
    public static final String WEB_REDIRECT = "webRedirect";

    public static final String SHARE_ALIPAY_FRIEND= "shareAlipayFriend";
    public static final String SHARE_ALIPAY_LIFE = "shareAlipayLife";

    @Override
    protected String[] getCommands() {
        return new String[]{"initEntrance"};
    }

    @Override
    protected JsResponse execute(WebView webView, JsBridge jsBridge, JsRequest request) throws JsBridgeException {
        JsResponse jsResponse = null;
        JSONObject params = request.getParams();
        // parse entrance
        JSONObject entranceJson = params.optJSONObject("entrance");
        // The icon stays "" when the request has no "entrance" object or that object has no
        // "icon".
        String icon = "";
        if (entranceJson != null) {
            icon = entranceJson.optString("icon", "");
        }
        // parse buttons
        JSONArray buttonsJsonArray = params.optJSONArray("buttons");
        List<ShareParams> shareParamsList = new ArrayList<>();
        if (buttonsJsonArray != null) {
            ShareParams shareParams;
            for (int i = 0; i < buttonsJsonArray.length(); i++) {
                // A ShareParams is created before the null check, so a skipped entry simply
                // discards it.
                shareParams = new ShareParams();
                JSONObject item = buttonsJsonArray.optJSONObject(i);
                // Array entries that are not objects, such as bare strings, give null from
                // optJSONObject and are skipped.
                if (item == null) {
                    continue;
                }
                // The title field holds the button type, not a display title, and every later
                // branch keys off it.
                shareParams.title = item.optString("type", "");
                // REFRESH_PAGE and WEB_REDIRECT pass this filter but have no share-model branch
                // further down.
                if (SHARE_WEIXIN_TIMELINE.equals(shareParams.title)
                        || SHARE_WEIXIN_APPMSG.equals(shareParams.title)
                        || SHARE_SINA_WEIBO.equals(shareParams.title)
                        || SHARE_QQ_APPMSG.equals(shareParams.title)
                        || SHARE_QZONE.equals(shareParams.title)
                        || REFRESH_PAGE.equals(shareParams.title)
                        || WEB_REDIRECT.equals(shareParams.title)
                        || SHARE_ALIPAY_FRIEND.equals(shareParams.title)
                        || SHARE_ALIPAY_LIFE.equals(shareParams.title)) {
                    shareParams.content = item.optString("name", "");
                    shareParams.imageUrl = item.optString("icon", "");
                    shareParams.url = item.optString("redirect_url", "");

                    // The refresh drawable is set whether or not "data" is present. Share types
                    // only get a drawable inside the data branch, so a share button without "data"
                    // keeps whatever action ShareParams starts with.
                    if(REFRESH_PAGE.equals(shareParams.title)) {
                        shareParams.action = R.drawable.icon_webview_refresh;
                    }
                    JSONObject data = item.optJSONObject("data");
                    if (data != null) {
                        String url = data.optString("url", "");
                        String icon2 = data.optString("icon", "");
                        String img = data.optString("img", "");
                        String title = data.optString("title", "");
                        String content = data.optString("content", "");
                        OneKeyShareModel shareModel = null;
                        // The chain picks the platform name and the drawable. WEB_REDIRECT and
                        // REFRESH_PAGE match no branch, so shareModel stays null and nothing is
                        // attached even when "data" exists.
                        if (SHARE_WEIXIN_TIMELINE.equals(shareParams.title)) {
                            shareModel = new OneKeyShareModel(WechatMoments.NAME);
                            shareParams.action = R.drawable.share_btn_weixincircle_normal;
                        } else if (SHARE_WEIXIN_APPMSG.equals(shareParams.title)) {
                            shareModel = new OneKeyShareModel(Wechat.NAME);
                            shareParams.action = R.drawable.share_btn_weixin_normal;
                        } else if (SHARE_SINA_WEIBO.equals(shareParams.title)) {
                            shareModel = new OneKeyShareModel(SinaWeibo.NAME);
                            shareParams.action = R.drawable.share_btn_weibo_normal;
                        } else if (SHARE_QQ_APPMSG.equals(shareParams.title)) {
                            shareModel = new OneKeyShareModel(QQ.NAME);
                            shareParams.action = R.drawable.share_btn_qq_normal;
                        } else if (SHARE_QZONE.equals(shareParams.title)) {
                            shareModel = new OneKeyShareModel(QZone.NAME);
                            shareParams.action = R.drawable.share_btn_qzone_normal;
                        }else if(SHARE_ALIPAY_FRIEND.equals(shareParams.title)){
                            // The two payment-platform entries pass literal platform names instead
                            // of a library NAME constant.
                            shareModel = new OneKeyShareModel("ALIPAY_FRIENDS");
                            shareParams.action = R.drawable.share_btn_alipay_friends;
                        }else if(SHARE_ALIPAY_LIFE.equals(shareParams.title)){
                            shareModel = new OneKeyShareModel("ALIPAY_TIMELINE");
                            shareParams.action = R.drawable.share_btn_alipay_timeline;
                        }
                        if (shareModel != null) {
                            shareModel.url = url;
                            // A non-empty "icon" wins over "img"; for example, icon "" and img
                            // "a.png" gives "a.png".
                            shareModel.imgUrl = TextUtils.isEmpty(icon2) ? img : icon2;
                            shareModel.title = title;
                            shareModel.content = content;
                            shareParams.shareModel = shareModel;
                        }
                    }
                    // The list keeps the order of the buttons array, minus any skipped entries.
                    shareParamsList.add(shareParams);
                }
            }
        }
        jsResponse = new JsResponse(request.getId());
        // Callers read tag[0] as the List of ShareParams and tag[1] as the entrance icon String.
        jsResponse.tag = new Object[]{shareParamsList, icon};
        return jsResponse;
    }

}
