package vip.data;

import java.util.ArrayList;
import java.util.List;

/**
 * For interface
 */
public class PCheckOrder$RespData {
    public int status;
    public int count;
    /**
     * cars starts as an empty list. count is a separate value, not the list size.
     */
    public List<PCheckOrder$CheckOrderCar> cars = new ArrayList<PCheckOrder$CheckOrderCar>();
}
