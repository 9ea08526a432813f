package vip.data;

import java.util.ArrayList;
import java.util.List;

/**
 * For interface。
 */
public class PConfig$AirportData {
    public String name;
    /**
     * price starts as an empty list rather than null.
     */
    public List<PConfig$AirportPriceData> price = new ArrayList<PConfig$AirportPriceData>();
}
