package vip.data;

import java.util.List;

/**
 * For interface
 */
public class PBaiduLoc$RespData {
    /**
     * candidates has no initializer, so it stays null until it is assigned.
     */
    public List<String> candidates;
}
