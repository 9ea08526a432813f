/*
 * Wraps a push by its type and raw message text. The constructor also reads the "msg" field out of
 * the text as the tip message to show.
 */
package com.didi.next.psnger.business.onservice.model;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class ScarCommonPushMsg extends BaseObject {

    private int recommendType;// 推送类型

    private String recommendMessage; //推送消息的全部内容

    private String commonTipMessage; // 常用信息推送使用的文案

    public ScarCommonPushMsg(int type, String recommendMessage){
        this.recommendType = type;
        this.recommendMessage = recommendMessage;
        // When the text is not valid JSON the error is swallowed and commonTipMessage stays null;
        // valid JSON without "msg" gives "".
        try {
            JSONObject jsonObject = new JSONObject(recommendMessage);
            this.commonTipMessage = jsonObject.optString("msg");
        }catch (Exception e){

        }
    }

    public int getRecommendType() {
        return recommendType;
    }

    public String getRecommendMessage() {
        return recommendMessage;
    }

    public String getCommonTipMessage() {
        return commonTipMessage;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public void setRecommendMessage(String recommendMessage) {
        this.recommendMessage = recommendMessage;
    }

    public void setCommonTipMessage(String commonTipMessage) {
        this.commonTipMessage = commonTipMessage;
    }
}
