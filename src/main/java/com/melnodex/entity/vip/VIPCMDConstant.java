/*
 * Numeric command ids from 100 to 123, one per server command, plus the shared map from id to
 * reply data class.
 */
package com.melnodex.entity.vip;

import java.util.Map;

/**
 * The ids are not listed in numeric order (113 comes before 112, and 116 and 117 before 115), so
 * check the values rather than their position when adding one. Each id must be unique for the map
 * to hold one class per id.
 */
public interface VIPCMDConstant {
	
	/** 查询空车 100 */
	public final static int CMD_ID_GET_AROND_DRIVER = 100; 
	
	/** 百度地图 101 */
	public final static int CMD_ID_GET_BAIDU_LOC = 101; 
	
	/** 得到账户余额 102 */
	public final static int CMD_ID_GET_BALANCE = 102; 
	
	/** 预定下单 103 */
	public final static int CMD_ID_PLACE_ORDER = 103; 
	
	/** 取消订单 104 */
	public final static int CMD_ID_CANCLE_ORDER = 104; 
	
	/** 查询订单状态 105 */
	public final static int CMD_ID_QUERY_ORDER = 105; 
	
	/** 得到已接订单信息 106 */
	public final static int CMD_ID_ORDER_CAR = 106; 
	
	/** 订单评价 107 */
	public final static int CMD_ID_ORDER_EVALUATION = 107; 
	
	/** 检查订单状态 108 */
	public final static int CMD_ID_CHECK_ORDER = 108;
	
	/** 即时订单 109 */
	public final static int CMD_ID_ORDER_REALTIME = 109;
	
	/** 未完成订单 110 */
	public final static int CMD_ID_TODO_ORDER = 110;
	
	/** 完成订单详细信息 111 */
	public final static int CMD_ID_FINISH_ORDERS = 111;
	
	/** 预估费用 113 */
	public final static int CMD_ID_FORE_MONEY = 113;
	
	/** 历史详细信息 112 */
	public final static int CMD_ID_FINISH_ORDER_DETAIL = 112;
	
	/** 获取配置 114 */
	public final static int CMD_ID_GET_CONFIG = 114;
	
	/** 带优惠券的预估价 116*/
	public final static int CMD_ID_ESTFEE_COUPON = 116;
	
	/** 优惠券的状态 117 */
	public final static int CMD_ID_COUPON_STATUS = 117;
	
	/** 新版获取配置 115 */
	public final static int CMD_ID_CONFIG_NEW = 115;
	
	/** 获取预估价格 118 */
	public final static int CMD_ID_FORE_PRICE = 118;
	
	/** 得到机场,车站的配置信息 119 */
	public final static int CMD_ID_AIRPORTS = 119;
	
	/** 发票抬头列表 120 */
	public final static int CMD_ID_INVOICE_RECORD = 120;
	
	/** 当前发票可开具的发票总额度 121 */
	public final static int CMD_ID_INVOICE_AMOUNT = 121;
	
	/** 开具发票 122 */
	public final static int CMD_ID_INVOICE = 122;
	
	/** 获取储值金额信息 123 */
    public final static int CMD_ID_DEPOSIT_AMOUNT = 123;
	
	/**
	 * Interface fields are implicitly static and final, so this single ResponseClassMap is built
	 * when the interface is first initialised and is shared by every user. The reference is fixed,
	 * but the map itself stays mutable.
	 */
	public static Map<Integer, Class<?>> MAP_RESP_MAP = new ResponseClassMap();
	
}
