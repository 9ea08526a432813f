package vip.data;

public class PCheckOrder$ReqData {
    /**
     * page_num and page_size page through the candidate cars returned in RespData.
     */
    public String order_id;
    public int waitting_sec;
    public int page_num;
    public int page_size;
}
