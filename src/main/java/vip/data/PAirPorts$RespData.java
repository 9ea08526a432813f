package vip.data;

import java.util.List;

/**
 * For interface
 */
public class PAirPorts$RespData {
    /**
     * airports has no initializer, so it stays null until it is assigned.
     */
    public int get_airports_period_in_second;
    public List<PAirPorts$Airport> airports;
}
