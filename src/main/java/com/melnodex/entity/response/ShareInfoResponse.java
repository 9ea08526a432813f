/*
 * Reads a share message, a title, and a Weixin link and message from a JSON object; only msg has a
 * getter.
 */
package com.melnodex.entity.response;

import org.json.JSONObject;

import com.melnodex.entity.BaseEntity;

public final class ShareInfoResponse extends BaseEntity {

    private String msg;
    private String title;
    private String linkWeixin;
    private String msgWeixin;

    /**
     * optString returns an empty string for a missing key rather than throwing.
     */
    public ShareInfoResponse(JSONObject json) {
        try {
            msg = json.optString("msg");
            msgWeixin = json.optString("msg_weixin");
            linkWeixin = json.optString("link_weixin");
            title = json.optString("title");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final String getMsg() {
        return msg;
    }

}
