/*
 * Parses a push redirect JSON object into public fields, using defaults for absent keys. Depending
 * on linkType, it then fills either the web or the native sub-object from the linkContent object.
 */
package com.didi.sdk.push.getui.model;

import org.json.JSONObject;

public class CommonRedirectModel {
    public static final int LINK_TYPE_EMPTY = 0;
    public static final int LINK_TYPE_WEB = 1;
    public static final int LINK_TYPE_NATIVE = 2;
    public String title;
    public String content;
    public int linkType;
    /**
     * GCommHandler posts a notification only when this is 1.
     */
    public int version = 0;
    public int businessid;
    public JSONObject linkContent;
    /**
     * Initialised here so it is never null. It keeps a null url when the payload is not a web link
     * or lacks linkContent.
     */
    public WebRedirect mWebRedirect = new WebRedirect();
    /**
     * When not filled from linkContent, type stays 0, which matches no NativeRedirect constant.
     */
    public NativeRedirect mNativeRedirect = new NativeRedirect();

    public CommonRedirectModel(JSONObject jsonObject) {
        this.title = jsonObject.optString("title", "");
        this.content = jsonObject.optString("content", "");
        this.linkType = jsonObject.optInt("linkType", LINK_TYPE_EMPTY);
        this.version = jsonObject.optInt("version", 0);
        // -1 marks an absent business id.
        this.businessid = jsonObject.optInt("businessid", -1);
        // optJSONObject gives null when the key is missing or its value is not a JSON object.
        linkContent = jsonObject.optJSONObject("linkContent");

        switch (linkType) {
            case LINK_TYPE_WEB:
                if (linkContent != null) {
                    mWebRedirect = new WebRedirect();
                    mWebRedirect.url = linkContent.optString("url", "");
                }
                break;
            case LINK_TYPE_NATIVE:
                if (linkContent != null) {
                    mNativeRedirect = new NativeRedirect();
                    // A linkContent without a "type" key yields -1.
                    mNativeRedirect.type = linkContent.optInt("type", -1);
                    mNativeRedirect.jsonObject = linkContent;
                }
                break;
            default:
                break;
        }
    }

    public class WebRedirect {
        public String url;
    }

    public class NativeRedirect {
        public static final int NATIVE_LINK_TYPE = 1;
        public static final int NATIVE_LINK_WALLET = 2;
        public static final int NATIVE_LINK_MALL = 3;
        public static final int NATIVE_LINK_MESSAGE_LIST = 4;
        public static final int NATIVE_TRY_DRIVER = 5;
        public static final int NATIVE_BUS = 7;

        public int type;
        public String uiName;
        public JSONObject jsonObject;
    }
}
