package vip.data;

/*
 * Protocol helper class.Invoice apply.
 */
public class PInvoice {
}
