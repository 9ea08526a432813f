package vip.data;

import java.util.Map;

/**
 * For re interface
 */
public class PDepositAmount$RespData {
    public String desc;
    /**
     * data maps string keys to string values and is null until assigned.
     */
    public Map<String, String> data;
}
