package vip.data;

public class PConfig$UpdateInfo {
    /**
     * Update details: version, link and dest, all strings that are null until set.
     */
    public String version;
    public String link;
    public String dest;
}
