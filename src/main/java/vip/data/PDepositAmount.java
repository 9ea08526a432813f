package vip.data;

import java.util.Map;

/*
 * Protocol helper class. Get deposit amount.
 */
public class PDepositAmount {

/**
 * For interface
 * 
 */
public static class ReqData {
}

/**
 * For re interface
 */
public static class RespData {
    public String desc;
    /**
     * data maps string keys to string values and is null until assigned.
     */
    public Map<String, String> data;
}
}
