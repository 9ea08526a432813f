package vip.data;

/*
 * Describes the protocol
 */
public class POrderEvaluation {

    //{
    //  "order_id": "201402140020018",
    //  "A": 0,
    //  "B": 0,
    //  "C": 0,
    //  "D": 0,
    //  "E": 0,
    //  "text": "innbbin",
    // }

    //分数 0-5 -1 

    // @formatter:off
    /* 字段以及调用声明

    参数	          描述
    订单编号	        1…2
    整体车辆状况	    1…3
    司机服务	        1…3
    费用	            1…3
    总体评价	        1…3
    建议	
    */
    // @formatter:on

public static class OrderEvalData {

    public String order_id;
    /**
     * Scores are bytes; the POrderEvaluation notes allow 0 to 5 and also -1.
     */
    public byte A; // 整体车辆状况填1
    public byte B; // 司机服务填2
    public byte C; // 费用填 3
    public byte D; // 总体评价 1…3
    public byte E; // 预留字段
    public String text;

    @Override
    public String toString() {
        String str = String
                .format("OrderEvalData [order_id=%s, A=%s, B=%s, C=%s, D=%s, E=%s, text=%s]", order_id, A, B, C, D, E,
                        text);
        return str;
    }
}

public static class ReqData {
    /**
     * Wraps the whole evaluation under a single eval field.
     */
    public POrderEvaluation.OrderEvalData eval;
}

/**
 * Has no fields, so nothing in the response body maps onto this class.
 */
public static class RespData {
}
}
