package vip.data;

/*
 * Protocol helper class.Invoice apply.
 */
public class PInvoice {

/**
 * For interface
 */
public static class ReqData {

    /**
     * invoice_amount is a float here but a double in the amount search response.
     */
    public float invoice_amount;
    public String invoice_content;
    public String invoice_title;
    public String receiver;
    public String receiver_phone;
    public String area;
    public String region;
    public String postcode;

}

/**
 * For re interface
 */
public static class RespData {

}
}
