package vip.data;

import java.util.List;

/**
 * For re interface
 * 
 * 
 */
public class PTodoOrders$RespData {
    /**
     * count is separate from the size of orders; orders is null until assigned.
     */
    public int count;
    public List<PTodoOrders$TodoOrder> orders;
}
