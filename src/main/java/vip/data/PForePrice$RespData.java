package vip.data;

import java.util.List;

/**
 * For interface
 */
public class PForePrice$RespData {
    /**
     * fee_types is null until assigned. default_types_selected is a single string, not a list.
     */
    public List<PForePrice$Car_Type> fee_types;
    public float distance;
    public float time_usage;
    public String activity_rule;
    public String activity_tip;
    public String default_types_selected;
    public String selected_types_order_tip;
    public String default_link_addr;
}
