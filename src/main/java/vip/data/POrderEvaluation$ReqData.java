package vip.data;

public class POrderEvaluation$ReqData {
    /**
     * Wraps the whole evaluation under a single eval field.
     */
    public POrderEvaluation$OrderEvalData eval;
}
