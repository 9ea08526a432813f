package vip.data;

public class PTodoOrders$ReqData {
    /**
     * Paging pair shared with the other list requests.
     */
    public int page_num;
    public int page_size;
}
