package vip.data;

/*
 * Protocol helper class.Invoice list.
 */
public class PInvoiceList {
}
