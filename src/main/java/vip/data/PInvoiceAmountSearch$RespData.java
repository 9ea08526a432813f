package vip.data;

/**
 * For re interface
 */
public class PInvoiceAmountSearch$RespData {
    /**
     * The amount currently available for invoicing, per PInvoiceAmountSearch.
     */
    public double invoice_amount;
    public String invoice_description1;
}
