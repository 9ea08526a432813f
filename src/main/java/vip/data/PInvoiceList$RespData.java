package vip.data;

import java.util.List;

/**
 * For re interface
 * 
 */
public class PInvoiceList$RespData {
    /**
     * total_invoice is separate from the size of data; data is null until assigned.
     */
    public int total_invoice;
    public List<PInvoiceList$InvoiceRecord> data;

}
