package vip.data;

/**
 * For re interface
 */
public class PGetBalance$RespData {
    /**
     * balance is a double here, while the fee fields elsewhere are floats.
     */
    public double balance;
}
