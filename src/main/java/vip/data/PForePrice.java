package vip.data;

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
}
