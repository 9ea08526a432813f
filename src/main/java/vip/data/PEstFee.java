package vip.data;

import java.util.List;

/*
 * Protocol helper class. Basically, computation is required for esimating air-port order fee.
 * This protocol is used for that purpose.
 */
public class PEstFee {
    // {
    // "status": 1,
    // "rmb": [ 122.9, 111], // 按车排列,每辆车的预估费用
    // "distance": 26.8,
    // "time_usage":0.6  //公里,小时
    // }

    // 计费模式。 注意，由于接机不需要填写行程，因此不要使用此接口查询接机单价格。

/**
 * For interface
 */
public static class ReqData {
    /**
     * order_type holds an OrderType code. Per PEstFee, do not use this request for 接机单 prices.
     */
    public int order_type;
    public String start_loc;
    public String dest_loc;
    public String order_time;
    public String couponid;
    public float time_usage;
}

/**
 * For re interface
 */
public static class RespData {
    /**
     * rmb lists one estimate per car, as in PEstFee's sample.
     */
    public List<Float> rmb;
    public List<Float> rmb2;
    public float distance;
    public float time_usage;
}
}
