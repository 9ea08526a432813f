package vip.data;

/**
 * For re interface
 */
public class PInvoice$RespData {

}
