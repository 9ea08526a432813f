package vip.data;

/**
 * For interface
 */
public class PBaiduLoc$ReqData {
    /**
     * input is the English or Chinese address text to resolve.
     */
    public String input;
    public int count;
}
