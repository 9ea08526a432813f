package vip.data;

/**
 * For interface
 * 
 */
public class PDepositAmount$ReqData {
}
