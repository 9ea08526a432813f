package vip.data;

/**
 * Protocol helper class. Get Baidu address from English or Chinese address.
 */
public class PBaiduLoc {
}
