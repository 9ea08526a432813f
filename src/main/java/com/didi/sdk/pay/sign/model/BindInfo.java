/*
 * Gson-mapped response that adds a bind status and dialog texts to the error fields; bindStatus
 * alone has no SerializedName, so under default Gson naming its field name is the JSON key.
 */
package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

public class BindInfo extends BaseResponse {

    public int bindStatus;

    @SerializedName("bind_title")
    public String bindTitle;

    @SerializedName("bind_subject")
    public String bindSubject;

    @SerializedName("bind_msg")
    public String bindMsg;

    @SerializedName("button_confirm")
    public String buttonConfirm;

    @SerializedName("button_cancel")
    public String buttonCancel;

}
