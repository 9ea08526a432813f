package vip.data;

/**
 * For interface
 * 
 */
public class PAirPorts$ReqData {
    /**
     * The request carries nothing but this version string.
     */
    public String version;
}
