package vip.data;

/**
 * For interface
 */
public class PFinishOrders$ReqData {
    /**
     * Same paging pair as the PTodoOrders and PInvoiceList requests.
     */
    public int page_num;
    public int page_size;
}
