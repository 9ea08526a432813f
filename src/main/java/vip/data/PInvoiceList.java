/*
 * Paged request and response for listing invoice records; each record gives an insert time, a
 * numeric status and an amount.
 */
package vip.data;

import java.util.List;

/*
 * Protocol helper class.Invoice list.
 */
public class PInvoiceList {

public static class InvoiceRecord {
    public String insert_time;
    public int invoice_status;
    public double invoice_amount;
}

/**
 * For interface
 */
public static class ReqData {

    public int page_num;
    public int page_size;

}

/**
 * For re interface
 * 
 */
public static class RespData {
    public int total_invoice;
    public List<PInvoiceList.InvoiceRecord> data;

}
}
