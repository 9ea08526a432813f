package vip.data;

/**
 * Has no fields, so nothing in the response body maps onto this class.
 */
public class POrderEvaluation$RespData {
}
