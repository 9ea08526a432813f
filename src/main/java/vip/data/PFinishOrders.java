package vip.data;

import java.util.List;

/*
 * Protocol helper class. Get finished order list. This is used for 'MyPage' function.
 */
public class PFinishOrders {

/**
 * For re interface.
 */
public static class FinishOrder {
    /**
     * Summary row of a finished order. order_id is the value PGetFinishOrderInfo.ReqData takes.
     */
    public String order_id;
    public String start_loc;
    public String dest_loc;
    public String order_time;
    public int type;
}

/**
 * For interface
 */
public static class ReqData {
    /**
     * Same paging pair as the PTodoOrders and PInvoiceList requests.
     */
    public int page_num;
    public int page_size;
}

/**
 * For interface
 */
public static class RespData {
    /**
     * count is a separate value from the list; orders is null until assigned.
     */
    public int count;
    public List<PFinishOrders.FinishOrder> orders;
}
}
