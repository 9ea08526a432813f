package vip.data;

import java.util.List;

/*
 * Protocol helper class. This result shall be shown on map.
 */
public class PShowCars {

    // @formatter:off
    /* 字段

    y	lat	Base 中心点	浮点型   营业额位置，用户根据此位置进行周边车辆显示
    y	lng	Base 中心点	浮点型		
    y	num	需要显示的车辆数	整数	
    y	count	数据库周边车数	整数	做合法性检查用
    y	cars	位置信息列表	List<Car Position>	
    y	lat	运营商所属车辆编号
    y	lng	运营商所属车辆编号
    y	car_id	视觉禁止周边车数	Int	
    y	car_type	暂无	Int	司机序号
     
    把您所在城市内中心点位置的车辆都返回给你
    
    参数	类型	取值	描述
    order_type  字符型      lat	    30.1234	                纬度。
    order_type  字符型	    lng	    10.1234	                经度。
    order_time	字符型	   city_id	10	                       城市ID，1->上海，2->北京，3->深圳，4->广州，5->杭州，6->成都
    */

    // @formatter:on

public static class CarPosition {
    public double lat;
    public double lng;
    public int car_type;
    /**
     * car_id is an int here, unlike the String car ids used elsewhere.
     */
    public int car_id;
}

public static class ReqData {
    /**
     * Centre point and the number of cars to show, per PShowCars.
     */
    public double lat;
    public double lng;
    public int num;
}

/**
 * For interface
 */
public static class RespData {
    /**
     * count is the nearby total used as a sanity check, per PShowCars.
     */
    public int count;
    public List<PShowCars.CarPosition> cars;
}
}
