package vip.data;

/**
 * For interface
 */
public class PGetBalance$ReqData {
}
