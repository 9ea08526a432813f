package vip.data;

/**
 * For interface
 */
public class PInvoiceAmountSearch$ReqData {

}
