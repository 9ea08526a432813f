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
}
