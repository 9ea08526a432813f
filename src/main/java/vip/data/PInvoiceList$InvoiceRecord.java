package vip.data;

public class PInvoiceList$InvoiceRecord {
    public String insert_time;
    /**
     * invoice_status is a raw int code, and insert_time is kept as text.
     */
    public int invoice_status;
    public double invoice_amount;
}
