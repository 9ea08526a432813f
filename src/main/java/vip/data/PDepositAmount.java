package vip.data;

/*
 * Protocol helper class. Get deposit amount.
 */
public class PDepositAmount {
}
