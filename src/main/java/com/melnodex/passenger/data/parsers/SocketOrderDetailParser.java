/*
 * Parses the last socket message of a VIP ride into four model objects and a few flags. parseData
 * hands each nested block to a sub-parser that writes back into this object's public fields, then
 * reads the top-level flags. Each block arrives as text and is rebuilt with new JSONObject, so a
 * missing block throws JSONException. sneakyThrow rethrows that checked exception unchanged, and
 * fields filled before the failure stay set.
 */
package com.melnodex.passenger.data.parsers;

import com.melnodex.passenger.data.OrderInfo;
import com.melnodex.passenger.data.VipDriver;
import com.melnodex.passenger.data.VipOrderDetail;
import com.melnodex.passenger.data.WorkingInfo;

import org.json.JSONObject;

/**
 * @ClassName SocketOrderDetailParser.java
 * @Description VIP Socket 司机到达后的最后一条数据
 */
public class SocketOrderDetailParser extends BaseParser {
    private static final long serialVersionUID = 1L;
    public VipOrderDetail orderFeeInfo = new VipOrderDetail();// 支付明细模块
    public OrderInfo orderInfo = new OrderInfo();// 订单模块
    public VipDriver vipDriverInfo = new VipDriver();// 司机模块
    public WorkingInfo workingInfo = new WorkingInfo();// 里程数据模块

    public int showButton;// 不显示订单详情和评论 0不显示 1 显示

    // 上车时间
    public String getOnTime;

    public int isFavorite;
    public int comment;// 是否评论 0未评论 1 已评论

    @Override
    public void parseData(JSONObject json) {
        try {
            /**支付信息数据模块*/
            new SocketOrderDetailParser$VipOrderDetailParser(this)
                    .parseData(new JSONObject(json.optString("orderFeeDetail")));
            new SocketOrderDetailParser$OrderInfoParser(this).parseData(new JSONObject(json.optString("order")));
            new SocketOrderDetailParser$VipDriverParser(this).parseData(new JSONObject(json.optString("vipDriver")));
            new SocketOrderDetailParser$WorkingInfoParser(this)
                    .parseData(new JSONObject(json.optString("workingInfo")));
            showButton = json.optInt("showButton");
            isFavorite = json.optInt("isFavorite");
            // Copied only after WorkingInfoParser has run, so workingInfo carries the favorite
            // flag next to the mileage.
            workingInfo.isFavorite = isFavorite;
            comment = json.optInt("comment");
            getOnTime = json.optString("getOnTime");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable is erased at runtime, so the original throwable propagates
        // as is while the compiler treats it as unchecked. The RuntimeException return type only
        // lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
