package vip.data;

public class POrderEvaluation$OrderEvalData {

    public String order_id;
    /**
     * Scores are bytes; the POrderEvaluation notes allow 0 to 5 and also -1.
     */
    public byte A; // 整体车辆状况填1
    public byte B; // 司机服务填2
    public byte C; // 费用填 3
    public byte D; // 总体评价 1…3
    public byte E; // 预留字段
    public String text;

    @Override
    public String toString() {
        String str = String
                .format("OrderEvalData [order_id=%s, A=%s, B=%s, C=%s, D=%s, E=%s, text=%s]", order_id, A, B, C, D, E,
                        text);
        return str;
    }
}
