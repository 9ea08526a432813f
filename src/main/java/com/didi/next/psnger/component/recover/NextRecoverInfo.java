/*
 * Response model for the running-order lookup: parse reads the order id, page state, product line,
 * setup time and message from the JSON, along with the error fields.
 */
package com.didi.next.psnger.component.recover;

import com.didi.sdk.push.http.BaseObject;

import org.json.JSONObject;

public class NextRecoverInfo extends BaseObject
{
    public String oid;//订单id
    public int type;//恢复订单页面状态
    public int productType;//订单产品线
    public String setupTime;//成单时间
    public String msg;

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        // A missing errno becomes -1, so an absent field never reads as the success value 0 that
        // RecoverStore checks.
        errno = jsonObject.optInt("errno", -1);
        errmsg = jsonObject.optString("errmsg");
        oid = jsonObject.optString("oid");
        type = jsonObject.optInt("type");
        productType = jsonObject.optInt("product_type");
        setupTime = jsonObject.optString("setup_time");
        msg = jsonObject.optString("msg");
    }

    @Override
    public String toString() {
        return "NextRecoverInfo{" +
                "oid='" + oid + '\'' +
                ", type=" + type +
                ", productType=" + productType +
                ", setupTime='" + setupTime + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
