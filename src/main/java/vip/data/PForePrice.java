package vip.data;

import java.util.List;

/*
 * Protocol helper class. Basically, computation is required for esimating air-port order fee.
 * This protocol is used for that purpose.
 */
public class PForePrice {
    // {
    // "status": 1,
    // "distance": 9.4,
    // "time_usage": 0.19,
    // "fee_types": [
    //            {
    //                "name": "专享",
    //                "uniqueprice": true,
    //                "rmb": 120
    //            },
    //            {
    //                "name": "普通",
    //                "uniqueprice": false,
    //                "rmb": 98.5
    //            },
    //            {
    //                "name": "丰田凯美瑞",
    //                "uniqueprice": true,
    //                "rmb": 180
    //            },
    //            {
    //                "name": "丰田凯美瑞",
    //                "uniqueprice": true,
    //                "rmb": 180
    //            },
    //            {
    //                "name": "保时捷",
    //                "uniqueprice": true,
    //                "rmb": 180
    //            }
    //        ]
    // }

    // 计费模式。 注意，由于接机不需要填写行程，因此不要使用此接口查询接机单价格。

public static class Car_Type {
    /**
     * One fee_types entry. The flags isselected, driver_selectable, unique_selectable and
     * is_activity are int values, not booleans.
     */
    public int id;
    public String name;
    public String tip;
    public String link_addr;
    public String logo_url;
    public String order_tip;
    public String unit_price;
    public String t1; // unit price key
    public String v1; // unit price value
    public int v1f; // highlight unit price value
    public String t2; // if fee gives unit price. e.g. price model
    public String v2;
    public int isselected;
    public int driver_selectable;
    public int unique_selectable;
    public String activity_msg;
    public String activity_rule;
    public String activity_tip;
    public int is_activity;
}

/**
 * For interface
 * 
 * 
 */
public static class ReqData {
    /**
     * Same fields as PEstFee.ReqData plus city_id. Per PForePrice, not for 接机单 prices.
     */
    public int city_id;
    public int order_type;
    public String start_loc;
    public String dest_loc;
    public String order_time;
    public String couponid;
    public float time_usage;
}

/**
 * For interface
 */
public static class RespData {
    /**
     * fee_types is null until assigned. default_types_selected is a single string, not a list.
     */
    public List<PForePrice.Car_Type> fee_types;
    public float distance;
    public float time_usage;
    public String activity_rule;
    public String activity_tip;
    public String default_types_selected;
    public String selected_types_order_tip;
    public String default_link_addr;
}
}
