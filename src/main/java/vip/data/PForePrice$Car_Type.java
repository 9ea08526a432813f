package vip.data;

public class PForePrice$Car_Type {
    /**
     * One fee_types entry. The flags isselected, driver_selectable, unique_selectable and
     * is_activity are int values, not booleans.
     */
    public int id;
    public String name;
    public String tip;
    public String link_addr;
    public String logo_url;
    public String order_tip;
    public String unit_price;
    public String t1; // unit price key
    public String v1; // unit price value
    public int v1f; // highlight unit price value
    public String t2; // if fee gives unit price. e.g. price model
    public String v2;
    public int isselected;
    public int driver_selectable;
    public int unique_selectable;
    public String activity_msg;
    public String activity_rule;
    public String activity_tip;
    public int is_activity;
}
