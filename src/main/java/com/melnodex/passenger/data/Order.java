/*
 * Carries one order between parts of the app: a status code, service and time type, start and end
 * locations, city, accepted driver, date strings and detail objects, plus an open-ended properties
 * map keyed by the KEY_ constants. Accessors only store and return references, and nothing checks
 * status transitions. Status codes from the lowercase orderStatus family and the uppercase
 * ORDER_STATUS family share one int field, and some of them have equal values.
 */
package com.melnodex.passenger.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 订单结构
 */
public class Order implements Serializable {

	public static final String TAG = Order.class.getSimpleName();

	private static final long serialVersionUID = 2L;

	/** 订单初始状态 */
	public static final int orderStatusNone = 0;
	/** 订单已发送状态 */
	public static final int orderStatusSended = 10;
	/** 订单已取消状态 */
	public static final int orderStatusCanceled = 12;
	/** 订单已接单状态 */
	public static final int orderStatusAccepted = 14;
	/** 订单未找到司机状态 */
	public static final int orderStatusNoDriver = 16;
	/** 订单已上车状态 */
	public static final int orderStatusGetOn = 18;
	/** 订单未上车状态 */
	public static final int orderStatusNotGetOn = 19;
	/** 订单已完成未评价状态 */
	public static final int orderStatusFinished = 21;
	/** 订单已完成已评价状态 */
	public static final int orderStatusFinishedAndRate = 23;
	/** 订单超时 */
	public static final int orderStatusTimeOut = 25;

	/** VIP订单已接单 */
	public static final int orderStatusVipAccepted = 35;
	/** VIP司机已到达 */
	public static final int orderStatusVipArrived = 37;
	/** VIP订单行程中 */
	public static final int orderStatusVipInService = 39;
	/** VIP订单已接到，待停止计费 */
	public static final int orderStatusVipStopCharging = 41;
	/** VIP订单待支付 */
	public static final int orderStatusVipWaitPay = 43;
	/** VIP免密支付-查询中, 查看订单支付状态 */
	public static final int orderStatusVipWaitPayAndQuery = 45;
	/** VIP免密支付-输入密码状态 */
	public static final int orderStatusVipWaitPayAndPayNow = 47;
	/** VIP免密支付-支付中(刷卡之前订单状态) */
	public static final int orderStatusVipWaitPayANdPayingNow = 49;

	/** VIP订单已结单 */
	public static final int orderStatusVipFinished = 51;
	/** VIP司机接单超时 */
	public static final int orderStatusVipTimeOut = 65;
	/** VIP订单司机更换 */
	public static final int orderStatusVipDriverChanged = 60;
	/** VIP订单司机更换失败, 没有可用司机 */
	public static final int orderStatusVipDriverChangeFailed = 61;
	/** VIP订单无司机接单 */
	public static final int orderStatusVipNoDriver = 55;
	/** VIP订单取消 */
	public static final int orderStatusVipCanceled = 70;
	/** VIP订单授权/预授权 失败 */
	public static final int orderStatusVipAuthFailed = 31;

	/** 从返回订单中取得的错误状态 */
	public static final int orderStatusError = 99;

	/** 订单确认叫车状态 */
	public static final int ORDER_STATUS_CONFIRM = 18;

	/** 订单处于处于联系人电话填写状态 */
	public static final int ORDER_STATUS_PREPARE = 16;
	/** 订单处于选择车型状态 */
	public static final int ORDER_STATUS_CAR_TYPE = 17;

	/**
	 * ORDER_STATUS_CONFIRM above shares 18 with orderStatusGetOn, and ORDER_STATUS_PREPARE shares
	 * 16 with orderStatusNoDriver. Because all of them go into the one orderStatus field, a stored
	 * 18 cannot tell its two meanings apart.
	 */
	public static final int ORDER_STATUS_WAITING = 32;
	public static final int ORDER_STATUS_ACCEPTED = 48;

	/**
	 * 49 and 51 here equal orderStatusVipWaitPayANdPayingNow and orderStatusVipFinished. A switch
	 * on orderStatus therefore cannot list both names of a pair as separate cases, because Java
	 * rejects duplicate case labels.
	 */
	public static final int ORDER_STAUS_ACCEPTED_WAITING = 49;
	public static final int ORDER_STAUS_ACCEPTED_SERVING = 50;
	public static final int ORDER_STAUS_ACCEPTED_FINISH = 51;

	/**
	 * 100, 101 and 200 lie outside every status value above, so they never collide with an order
	 * status.
	 */
	public static final int orderServingBack = 100;
	public static final int socketOrder = 101;
	public static final int tripTag = 200;
	
	/**
	 * These are the values for timeType, matching its field comment; InputData.useTime defaults to
	 * TIME_TYPE_NOW.
	 */
	public static final int TIME_TYPE_NOW = 1;
	public static final int TIME_TYPE_RESERVE = 2;

	/**
	 * These are the expected values for serviceType, set through setServiceType.
	 */
	public static final int SERVICE_TYPE_TAXI = 1;
	public static final int SERVICE_TYPE_VIP = 2;
	public static final int SERVICE_TYPE_PICK = 3;
	public static final int SERVICE_TYPE_TRANSPORT = 4;	

	/**
	 * Keys for the properties map. Since they are plain strings, a literal such as "tip" reaches
	 * the same entry as KEY_TIP.
	 */
	public static final String KEY_COUPON_LIST = "coupon_list";
	public static final String KEY_BALANCE = "balance";
	public static final String KEY_TIP = "tip";
	public static final String KEY_CAR_TYPE = "car_type";
	public static final String KEY_TRIP_TAG = "trip_tag";
	public static final String KEY_AIRPORT_TAG = "airport_tag";
	public static final String KEY_NEED_TIME = "need_time";

	public static final String KEY_EAST_FEE = "est_fee";
	public static final String KEY_SOCKET_ORDER = "socket_order";
	public static final String KEY_ORDER_SERVING_BACK = "order_serving_back";

	public static final String KEY_ORDER_BIND_TAG = "order_bind_tag";

	public static final String KEY_WAITING_DRIVER_TIME = "waiting_driver_time";

	public static final String KEY_WAITING_SECOND_DRIVER_TIME = "waiting_second_driver_time";

	public static final String KEY_BIND_STATUS = "bind_status";
	public static final String KEY_BIND_PAN = "bind_pan";
	public static final String KEY_BIND_LOGO = "bind_logo";

	public static final String KEY_TRANSPORT_OR_PICK = "transport_or_pick";

	public static final String KEY_FLIGHT_NUM = "flight_num";
	public static final String KEY_FLIGHT_DEPCODE = "flight_depcode";
	public static final String KEY_FLIGHT_ARRCODE = "flight_arrcode";

	/**
	 * Starts empty and cannot become null, since setProperties copies its argument. Values are
	 * untyped; for Java serialization of the order to succeed, each value stored here must itself
	 * be serializable.
	 */
	private HashMap<String, Object> properties = new HashMap<String, Object>();

	private int serviceType; // 服务品类
	private int timeType; // 用车时间 1：现在， 2：预约订单
	private long orderID;
	private MyLocation statLocation;
	private MyLocation endLocation;
	private CityInfo cityInfo;

	private Driver acceptedDriver;

	private WorkingInfo workingInfo;

	private int orderStatus;
	private VipOrderDetail vipOrderDetail;

	private String dateString;
	private String dateShowString;

	private String dateForConfirm;

	private OrderInfo orderInfo;

	/**
	 * HashMap.put replaces any earlier value under the same key and accepts a null key.
	 */
	public void addProperties(String key, Object obj) {
		properties.put(key, obj);
	}

	public Driver getAcceptedDriver() {
		return acceptedDriver;
	}
	
	public CityInfo getCityInfo() {
		return cityInfo;
	}

	public String getDateForConfirm() {
		return dateForConfirm;
	}

	public String getDateShowString() {
		return dateShowString;
	}

	public String getDateString() {
		return dateString;
	}

	public MyLocation getEndLocation() {
		return endLocation;
	}

	public long getOrderID() {
		return orderID;
	}

	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	/**
	 * Returns the live map, not a copy, so changes the caller makes show up in this order.
	 */
	public HashMap<String, Object> getProperties() {
		return properties;
	}

	public int getServiceType() {
		return serviceType;
	}

	public MyLocation getStartLocation() {
		return statLocation;
	}

	public int getTimeType() {
		return timeType;
	}

	public VipOrderDetail getVipOrderDetail() {
		return vipOrderDetail;
	}

	public WorkingInfo getWorkingInfo() {
		return workingInfo;
	}

	public void setAcceptedDriver(Driver acceptedDriver) {
		this.acceptedDriver = acceptedDriver;
	}

	public void setCityInfo(CityInfo cityInfo) {
		this.cityInfo = cityInfo;
	}

	public void setDateForConfirm(String dateForConfirm) {
		this.dateForConfirm = dateForConfirm;
	}

	public void setDateShowString(String dateShowString) {
		this.dateShowString = dateShowString;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public void setEndLocation(MyLocation endLocation) {
		this.endLocation = endLocation;
	}

	public void setOrderID(long orderId) {
		this.orderID = orderId;
	}

	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}

	/**
	 * Accepts any int; nothing here checks that the value is one of the status constants or a
	 * legal next step.
	 */
	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * Copies the entries into a fresh HashMap, so later changes to the caller's map do not reach
	 * this order. A null argument makes the HashMap constructor throw NullPointerException.
	 */
	public void setProperties(HashMap<String, Object> properties) {
		this.properties = new HashMap<String, Object>(properties);
	}

	/**
	 * Stores into serviceType despite the parameter name; the expected values are the
	 * SERVICE_TYPE_ constants.
	 */
	public void setServiceType(int carType) {
		this.serviceType = carType;
	}

	/**
	 * Writes statLocation, the field that getStartLocation reads back.
	 */
	public void setStatLocation(MyLocation startLocation) {
		this.statLocation = startLocation;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	public void setVipOrderDetail(VipOrderDetail vipOrderInvioce) {
		this.vipOrderDetail = vipOrderInvioce;
	}

	public void setWorkingInfo(WorkingInfo workingInfo) {
		this.workingInfo = workingInfo;
	}

}
