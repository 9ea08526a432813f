package vip.data;

/*
 * Protocol helper class.
 */
public class PCancelOrder {
    // @formatter:off
    /* 
        必填	参数	描述
          y	order_id	订单编号
          n	select_id	取消理由选项，默认为0，由客户端从查询车辆列表接口中获取。
          n	text	当select_id=0时，此处为取消理由，否则忽略此字段
          
        返回值
         
        字段	参数	取值	描述
          y	status	int	请求处理是否成功, 0, 错误；1, 请求成功
          y	text	string	订单提示信息
          n	fee	  float	如果通知司机或不通知司机选项在第二步中给出，且是取消订单，则需要此费用
          
        举例：
         
        {
        "status": 1,
        "text": "提交取消订单请求成功，免取消/通知司机费 取消费：￥10",
        "fee": 10
        } 
        */
    // @formatter:on

/**
 * For interface
 * 
 */
public static class ReqData {
    /**
     * Per the PCancelOrder table, text counts only when select_id is 0.
     */
    public String order_id;
    public String text;
    public int select_id;
}

/**
 * For interface
 */
public static class RespData {
    public String text;
    /**
     * Per the table fee is optional; when it is not set it stays 0.0f.
     */
    public float fee;
}
}
