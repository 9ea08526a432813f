package vip.data;

/*
 * Protocol helper class. Get invoice amount.
 */
public class PInvoiceAmountSearch {

    // @formatter:off
    /* 
    可选	参数	描述
    n	invoice_amount	当前可开发票金额
    */
    // @formatter:on

    //invoice_amount     可以开发票的金额

/**
 * For interface
 */
public static class ReqData {

}

/**
 * For re interface
 */
public static class RespData {
    /**
     * The amount currently available for invoicing, per PInvoiceAmountSearch.
     */
    public double invoice_amount;
    public String invoice_description1;
}
}
