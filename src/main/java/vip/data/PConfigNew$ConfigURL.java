package vip.data;

public class PConfigNew$ConfigURL {
    /**
     * Two API links per city; both are null until assigned.
     */
    public String api_link_v;
    public String api_link_t;
}
