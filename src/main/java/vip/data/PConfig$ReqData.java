package vip.data;

/**
 * For interface
 */
public class PConfig$ReqData {
    /**
     * The request carries only this version string.
     */
    public String version;
}
