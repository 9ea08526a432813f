/*
 * Names of the server actions. Each string is the kind of value getRequestString places in the act
 * field of VipRequest.CommonPara.
 */
package com.melnodex.entity.vip;

/**
 * Each constant matches a CMD_ID in VIPCMDConstant by topic; for example, ACTION_PLACE_ORDER
 * "PlaceOrder" goes with CMD_ID_PLACE_ORDER 103. Nothing in these interfaces links the two. Some
 * strings differ from the constant names: ACTION_FORE_MONEY is "EstFeeNew" and
 * ACTION_FINISHED_ORDER_DETAIL is "GetFinishOrderInfoNew".
 */
public interface VIPActionConstant {
	/** 查询空车 */
	public final static String ACTION_SHOW_CARS = "ShowCars";
	
	/** 百度地图 */
	public final static String ACTION_BD_LOC = "BaiduLoc";
	
	/** 得到账户余额 */
	public final static String ACTION_GET_BALANCE = "GetBalance";
	
	/** 预约下单 */
	public final static String ACTION_PLACE_ORDER = "PlaceOrder";
	
	/** 取消订单 */
	public final static String ACTION_CANCLE_ORDER = "CancelOrder";
	
	/** 查询订单状态 */
	public final static String ACTION_QUERY_ORDER = "QueryOrder";
	
	/** 得到已接订单信息 */
	public final static String ACTION_ORDER_CAR = "OrderCar";
	
	/** 订单评价 */
	public final static String ACTION_EVALUATE_ORDER = "OrderEvaluation";
	
	/** 检查订单状态 */
	public final static String ACTION_CHECK_ORDER = "CheckOrder";
	
	/** 即时订单 */
	public final static String ACTION_REALTIME_ORDER = "OrderRealtime";
	
	/** 未完成订单 */
	public final static String ACTION_TODO_ORDER = "TodoOrders";
	
	/** 完成订单 */
	public final static String ACTION_FINISHED_ORDER = "FinishOrders";
	
	/** 预估费用 */
	public final static String ACTION_FORE_MONEY = "EstFeeNew";
	
	/** 查询完成订单详细历史记录 */
	public final static String ACTION_FINISHED_ORDER_DETAIL = "GetFinishOrderInfoNew";

	/** 获取配置信息 */
	public final static String ACTION_GET_CONFIG = "Config";
	
	/** 带优惠券的预估价 */
	public final static String ACTION_ESTFEE_COUPON = "EstFeeWithCoupon";
	
	/** 新版获取配置信息 */
	public final static String ACTION_CONFIG_NEW = "ConfigNew";
	
	/** 获取机场,车站的服务配置信息 */
	public final static String ACTION_AIRPORTS = "AirPorts";
	
	/** 发票抬头列表 */
	public final static String ACTION_INVOICE_RECORD = "InvoiceList";
	
	/** 当前发票可开具的发票总额度 */
	public final static String ACTION_INVOICE_AMOUNT = "InvoiceAmountSearch";
	
	/** 开具发票 */
	public final static String ACTION_INVOICE = "Invoice";
	
	/** 获取储值金额信息 */
    public final static String ACTION_DEPOSIT_AMOUNT = "DepositAmount";
}
