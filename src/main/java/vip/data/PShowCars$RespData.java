package vip.data;

import java.util.List;

/**
 * For interface
 */
public class PShowCars$RespData {
    /**
     * count is the nearby total used as a sanity check, per PShowCars.
     */
    public int count;
    public List<PShowCars$CarPosition> cars;
}
