package vip.data;

/*
 * Protocol helper class. Get balance.
 */
public class PGetBalance {

    // @formatter:off
    /* 
    可选	参数	描述
    n	balance	当前余额
    */
    // @formatter:on
}
