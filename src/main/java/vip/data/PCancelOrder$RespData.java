package vip.data;

/**
 * For interface
 */
public class PCancelOrder$RespData {
    public String text;
    /**
     * Per the table fee is optional; when it is not set it stays 0.0f.
     */
    public float fee;
}
