package vip.data;

import java.util.ArrayList;
import java.util.List;

/**
 * For interface
 */
public class PAirPorts$Airport {
    public String name;
    public int city_id;
    /**
     * price starts as an empty list, so it is never null unless it is overwritten.
     */
    public List<PAirPorts$AirportPriceData> price = new ArrayList<PAirPorts$AirportPriceData>();
}
