/*
 * Holds the passenger app's shared runtime state in one lazily created object whose fields are
 * public and are read or written directly by other classes. The application's startup copies the
 * channel and device identifiers into this object. Most other fields are plain slots for city,
 * address, order, price and driver data. They hold null, zero or an empty collection until
 * something assigns them. userEntity and version are static, so they sit beside the instance
 * rather than in it.
 */
package com.melnodex.global;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.melnodex.entity.UserInfo;
import com.melnodex.entity.response.BindInfoEntity;
import com.melnodex.entity.response.CouponEntity;
import com.melnodex.entity.driverarrival.DriverArrivalResponse;
import com.melnodex.entity.driverlocation.DriverLocationResponse;
import com.melnodex.entity.order.OrderResponse;
import com.melnodex.entity.orderstatus.OrderStatusResponse;
import com.melnodex.entity.status.StorableCardEntity;
import com.melnodex.module.ui.container.contract.PageActions;
import com.norvizo.util.update.info.UpdateInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vip.data.PAirPorts;
import vip.data.PConfigNew;
import vip.data.PForePrice;
import vip.data.PPlaceOrder;
import vip.data.PQueryOrder;

/**
 * 应用程序状态类
 * 
 */
public final class AppState {
	private PageActions container = null;
	private static AppState instance = null;

	public BDLocation bdLocation = null;
	public Location location = null;
	public UpdateInfoEntity updateInfo = null;
	public int retryCount = 0;

	public static int version = 1;

	/**
	 * 私有构造函数
	 */
	private AppState() {
	}

	/**
	 * 同步方法：获取全局变量实例
	 * 
	 * @return AppState实例
	 */
	public static synchronized AppState getInstance() {
		// The method is synchronized on the class, so two threads that ask at the same time both
		// get one instance. Nothing here ever clears the reference once it is set.
		if (null == instance) {
			instance = new AppState();
		}
		return instance;
	}

	/**
	 * Sets a static flag on the polling task class. It touches no field of this object, so it
	 * needs no instance.
	 */
	public static void enableSimulation() {
		PassengerPollingTask.running = true;

	}

	/**
	 * 设置UI容器
	 * 
	 * @param container
	 */
	public final void setContainer(PageActions container) {

		this.container = container;
	}

	/**
	 * Clears only the four address strings; fromCityInfo, toCityInfo and the other booking fields
	 * keep their values.
	 */
	public final void clearAddresses() {
		this.startCity = null;
		this.endCity = null;
		this.startAddress = null;
		this.endAddress = null;
	}

	/**
	 * 获取UI容器
	 * 
	 * @return UI容器
	 */
	public final PageActions getContainer() {
		return container;
	}

	/**
	 * 应用程序恢复通信状态为初始状态
	 */
	public final void resetStatusCode() {
		// Puts statusCode back to 103, the value it starts with, so a reset object and a new one
		// agree.
		statusCode = 103;
	}

	public StorableCardEntity priceInfo;

	public PConfigNew.ConfigURL configUrls;

	public PAirPorts.RespData airPortsResponse;

	public PConfigNew.CityInfo fromCityInfo;
	public PConfigNew.CityInfo toCityInfo;
	public List<PForePrice.Car_Type> carTypes;
	public int carTypeIndex;
	public String remark;
	public String phoneNumber;
	public String contactName;
	public double estimatedPrice;
	public int serviceType;
	public PPlaceOrder.ReqData placeOrderRequest;
	public String startCity = null;
	public String endCity = null;
	public String startAddress = null;
	public String endAddress = null;

	public int selectedIndex;
	public int orderState;
	public OrderStatusResponse orderInfo;
	public DriverArrivalResponse driverInfo;
	public DriverLocationResponse carInfo;
	public int orderCount;
	public int selectedCityIndex;
	public int queryPageIndex;

	public PQueryOrder.RespData queryOrderResponse;
	public PConfigNew.RespData configResponse;
	public PConfigNew.CityInfo currentCity;

	private long lastUpdateTime = 0;

	public int statusCode = 103; // 通信服务状态

	/**
	 * Unlike most fields here it is static, so code reads it as AppState.userEntity without going
	 * through getInstance.
	 */
	public static UserInfo userEntity = null; // 用户信息

	public String token = null;
	/**
	 * 会话变量
	 */
	public HashMap<String, Object> sessionData = new HashMap<String, Object>();
	/**
	 * Unlike the maps around it, cachedOrders starts null, so callers must assign it before they
	 * use it.
	 */
	public Map cachedOrders;
	public Map cachedCars = new HashMap();
	/**
	 * Holds one string map per entry and starts empty, never null.
	 */
	public List<HashMap<String, String>> historyList = new ArrayList<HashMap<String, String>>();
	public Map<String, CouponEntity> pricesByCity = new HashMap<String, CouponEntity>();
	public String searchKeyword = "";
	public OrderResponse evaluationInfo;
	public Map extras = new HashMap();
	public Map<String, CouponEntity> pricesByType = new HashMap<String, CouponEntity>();
	public String pendingTitle;
	public String pendingText;
	public String currentOrderId;
	public String bookingTime;
	public String flightNumber;
	public String channelNum;
	public String macAddress;
	public String imei;
	public String androidId;
	public Map preferences = new HashMap();
	public double balance = 0.0;
	public String couponText = "";
	public String hint = "";
	/** Links of the coupon/config reply (2058): help page, more page, top id. */
	public String cityName;
	public String departure;
	public String destination;
	/** Booking time picked on the order page (day index, minute). */
	public int passengerCount;
	public int payType;
	/** WeChat bind state of the account (isbind reply); null until asked. */
	public BindInfoEntity bindInfo;
}
