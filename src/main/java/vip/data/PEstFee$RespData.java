package vip.data;

import java.util.List;

/**
 * For re interface
 */
public class PEstFee$RespData {
    /**
     * rmb lists one estimate per car, as in PEstFee's sample.
     */
    public List<Float> rmb;
    public List<Float> rmb2;
    public float distance;
    public float time_usage;
}
