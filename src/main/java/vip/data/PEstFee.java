package vip.data;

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
}
