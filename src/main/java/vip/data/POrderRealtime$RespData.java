package vip.data;

/**
 * For re interface
 */
public class POrderRealtime$RespData {
    /**
     * order_real is null until assigned, so check it before reading the car position.
     */
    public POrderRealtime$OrderReal order_real;
}
