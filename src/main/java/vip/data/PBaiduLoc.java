package vip.data;

import java.util.List;

/**
 * Protocol helper class. Get Baidu address from English or Chinese address.
 */
public class PBaiduLoc {

/**
 * For interface
 */
public static class ReqData {
    /**
     * input is the English or Chinese address text to resolve.
     */
    public String input;
    public int count;
}

/**
 * For interface
 */
public static class RespData {
    /**
     * candidates has no initializer, so it stays null until it is assigned.
     */
    public List<String> candidates;
}
}
