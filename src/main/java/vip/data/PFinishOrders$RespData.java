package vip.data;

import java.util.List;

/**
 * For interface
 */
public class PFinishOrders$RespData {
    /**
     * count is a separate value from the list; orders is null until assigned.
     */
    public int count;
    public List<PFinishOrders$FinishOrder> orders;
}
