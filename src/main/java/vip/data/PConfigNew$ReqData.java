package vip.data;

/**
 * For interface
 */
public class PConfigNew$ReqData {
    /**
     * The request carries only this version string.
     */
    public String version;
}
