/*
 * Sends click-tracking events for the order page's service, comment and pay tabs. Each track
 * method builds a fresh map that holds the order id when an order is given and the numeric code of
 * an OrderStat. It then adds its own extra fields and hands the map to TrackUtils under the event
 * key the caller passes, usually one of the string constants here. The parameter keys are written
 * as literals equal to the ORDER_ID, ORDER_STAT, STAR, TAG_TYPE and DRIVER_ID constants, so
 * renaming only one side changes the field name that gets reported.
 */
package com.melnodex.passenger.bussiness.arrival.constant;

import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.lib.utils.TrackUtils;

import java.util.HashMap;
import java.util.Map;

public class ArrivalTraceLog
{
    public static final String ORDER_ID = "orderid";
    public static final String ORDER_STAT = "ostat";
    public static final String STAR = "star";
    public static final String TAG_TYPE = "tag_type";
    public static final String DRIVER_ID = "driver_id";

    //在订单页服务tab点击更多
    public static final String SERVICE_MORE_CLICK = "one_p_x_service_more_ck";

    //在订单页服务tab点击拨打电话
    public static final String SERVICE_CALL_CLICK = "one_p_x_service_call_ck";

    //在订单页服务tab点击IM
    public static final String SERVICE_IM_CLICK = "one_p_x_service_im_ck";

    //在订单页服务tab点击取消订单按钮
    public static final String SERVICE_CANCEL_CLICK = "one_p_x_service_cancel_ck";

    //在订单页服务tab点击完成订单
    public static final String SERVICE_COMPLETE_CLICK = "one_p_x_service_compl_ck";

    //在订单页服务tab点击客服
    public static final String SERVICE_CUSTOMER_CLICK = "one_p_x_service_cusser_ck";

    //ostat状态id：
    //1：等待司机抵达
    //2：服务中（行程中）
    //3：待评价
    //4：待支付
    //5：其他

    public static void trackOrderStat(final String key, Order order, OrderStat ost)
    {
        // The order id is skipped for a null order, but ost is dereferenced without a check and
        // must be non-null. Numbers are turned into strings by concatenation before being stored.
        Map<String, Object> params = new HashMap<>();
        if (order != null)
        {
            params.put("orderid", order.getOid());
        }
        params.put("ostat", ost.stat + "");
        TrackUtils.createEvent(key).addParams(params).send();
    }

    public static void trackOrderStarStat(final String key, Order order, OrderStat ost, final float star)
    {
        Map<String, Object> params = new HashMap<>();
        if (order != null)
        {
            params.put("orderid", order.getOid());
        }
        params.put("ostat", ost.stat + "");
        // The rating goes in as the text of a float, so a 4 star rating is sent as "4.0".
        params.put("star", star + "");
        TrackUtils.createEvent(key).addParams(params).send();
    }

    public static void trackOrderTagStat(final String key, Order order, OrderStat ost, int tagType, final String driverId)
    {
        Map<String, Object> params = new HashMap<>();
        if (order != null)
        {
            params.put("orderid", order.getOid());
        }
        params.put("ostat", ost.stat + "");
        params.put("tag_type", tagType + "");
        // driverId is stored exactly as given, including null, which HashMap accepts.
        params.put("driver_id", driverId);
        TrackUtils.createEvent(key).addParams(params).send();
    }

    /**
     * Maps each reporting state to the ostat code sent with every event; the number comes only
     * from the constructor argument.
     */
    public enum OrderStat
    {
        ORDER_STAT_WAITARRIVAL(1),
        ORDER_STAT_TRIPING(2),
        ORDER_STAT_EVALUATEING(3),
        ORDER_STAT_PAYING(4),
        ORDER_STAT_OTHER(5),;

        OrderStat(int st)
        {
            stat = st;
        }

        /**
         * Field initializers run before the constructor body, so the initial 1 is always replaced
         * and each constant keeps its own code.
         */
        int stat = 1;
    }

    //在订单页切换tab
    public static final String ORDER_TAB_SWITCH = "one_p_x_ordt_tab_sw";
    public static final String EMPTY_EVENT_1 = "";

    //在评价tab点击切换tab
    public static final String COMMENT_TAB_SWITCH = "one_p_x_comt_tab_sw";
    //在评价tab点击星星
    public static final String COMMENT_STAR_CLICK = "one_p_x_comt_star_ck";
    //在评分tab点击标签
    public static final String COMMENT_TAG_CLICK = "one_p_x_comt_tag_ck";
    public static final String EMPTY_EVENT_2 = "";

    //在支付tab点击更多
    public static final String PAY_MORE_CLICK = "one_p_x_payp_more_ck";
    //在支付tab点击支付按钮
    public static final String PAY_PAY_CLICK = "one_p_x_payp_pay_ck";
    public static final String EMPTY_EVENT_3 = "";
}
