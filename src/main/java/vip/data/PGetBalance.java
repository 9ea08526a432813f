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

/**
 * For interface
 */
public static class ReqData {
}

/**
 * For re interface
 */
public static class RespData {
    /**
     * balance is a double here, while the fee fields elsewhere are floats.
     */
    public double balance;
}
}
