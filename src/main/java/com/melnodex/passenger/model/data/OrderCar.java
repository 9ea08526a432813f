package com.melnodex.passenger.model.data;

/**
 * 当前时间段不可以约车bean
 */

public class OrderCar {

    /**
     * 1 means booking is not allowed in the current period and 0 means it is.
     */
    public int orderStatus;//当前时间段是否可以约车  1不可用  0可用
    public String appointTime;//时间段内可预约的最晚时间
    public int timeUsage;//订单时长
    public MyLocation startLoc;//起点
    public String cancelAlertMsg;//弹窗内容
    /**
     * Kept as a string, so no number parsing happens here.
     */
    public String cancelTimeThreshold;
    public Car car;

    public static class Car {
        /**
         * Every driver and car field, the id included, is a String.
         */
        public String driverId;            //司机id
        public String driverName;       //司机名称
        public String driverType;            //司机类型
        public String carType;            //车的类型
        public String driverPhone;            //手机号
        public String carModel;            //车的型号
        public String carPlateId;            //车牌号
        public String laboring;
        public String lessor;
    }

}
