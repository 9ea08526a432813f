/*
 * Holds the signed-in passenger's state: credentials, balances, the order being served, a numeric
 * status and the last known location. setLocation carries the logic. It stores the coordinates and
 * the address from the Location's extras and derives a short address. When AppContext's city
 * configuration is loaded, it also looks up the matching city through findCityID.
 */
package com.melnodex.passenger.data;

import android.location.Location;
import android.text.TextUtils;

import com.melnodex.passenger.core.AppContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 乘客信息类
 */
public class Passenger implements Serializable {

	private static final long serialVersionUID = 2L;

	private String user_name;
	private String user_phone;
	private String user_token;

	private String user_secret;

	private CityInfo selectedCityInfo;

	private CityInfo currentCityInfo;
	
	private String shortAddres;
	
	private int currentStatus ;
	
	private Order servingOrder;

	private String mAvailableBalance;
	private String mAllbalance;
	private String mDeposit;
	private double mInvoiceAll;

	private int mOrderType;
	
	/** 当前地址 */
	private String currentAddr;

	/** 当前纬度 */
	private double lat;
	/** 当前经度 */
	private double lng;
	
	
	
	private int firstLogin;
	
	public Passenger() {
		currentCityInfo = new CityInfo();
		// Until setCurrentStatus is called, isServing returns false, because 65536 differs from
		// 262656.
		currentStatus = 65536; // 初始状态
	}

	/**
	 * Reads the "city_code" extra and scans AppContext.cityConfig.cityList in order, returning the
	 * first city whose gdCode matches it ignoring case. It returns null when the list is null or
	 * nothing matches, and setLocation then keeps the previous city.
	 */
	private CityInfo findCityID(Location location) {
		String code = location.getExtras()
				.getString("city_code");
		ArrayList<CityInfo> list = AppContext.cityConfig.cityList;
		if (list != null) {
			Iterator<CityInfo> it = list.iterator();
			while (it.hasNext()) {
				CityInfo cityInfo = it.next();
				if (cityInfo.gdCode.equalsIgnoreCase(code)) {
					return cityInfo;
				}
			}
		}
		return null;
	}

	public String getAvailableBalance() {
		return mAvailableBalance;
	}

	public String getBalanceAll() {
		return mAllbalance;
	}
	
	public String getCurrentAddr() {
		return currentAddr;
	}

	public CityInfo getCurrentCityInfo() {
		return currentCityInfo;
	}
	
	public int getCurrentStatus() {
		return currentStatus;
	}

	public String getDeposit() {
		return mDeposit;
	}

	public double getInvoice() {
		return mInvoiceAll;
	}

	public double getLat() {
		return lat;
	}

	
	public double getLng() {
		return lng;
	}

	public Order getServingOrder() {
		return servingOrder;
	}

	public String getShortAddr() {
		return shortAddres;
	}
	
	public String getUser_name() {
		return user_name;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public String getUser_secret() {
		return user_secret;
	}

	public String getUser_token() {
		return user_token;
	}

	public boolean isConfigLoaded() {
		// True only when all three AppContext configs are non-null.
		return (AppContext.cityConfig != null && AppContext.serviceConfig != null && AppContext.appConfig != null);
	}

	public int isFistLogin() {
		return firstLogin;
	}
	
	public boolean isLocationValid() {
		// Both coordinates must exceed 1, so the unset 0,0 of a fresh passenger counts as invalid,
		// and so does lat 0.5 with lng 120.
		return lat > 1 && lng > 1;
	}

	public boolean isLogin() {
		// Logged in means both token and secret are non-empty; a name or phone alone does not
		// count.
		if (TextUtils.isEmpty(user_token) || TextUtils.isEmpty(user_secret)) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isServing() {
		return currentStatus == 262656; // 服务中状态
	}

	public void setAllBalance(String paramString) {
		mAllbalance = paramString;
	}

	public void setAvaiableBalance(String paramString) {
		mAvailableBalance = paramString;
	}

	public void setCurrentStatus(int currentStatus) {
		this.currentStatus = currentStatus;
	}
	
	public void setDeposit(String paramString) {
		mDeposit = paramString;
	}

	public void setFisrtLogin(int islogin) {
		this.firstLogin = islogin;
	}

	public void setInvoice(double parmDouble) {
		mInvoiceAll = parmDouble;
	}
	
	public void setLocation(Location loc) {
			this.lat = loc.getLatitude();
			this.lng = loc.getLongitude();
			this.currentAddr = loc.getExtras().getString("addr_desc");

			// Derives shortAddres. With "市" at index posA > 0 it keeps the text before it; then,
			// with "区" at posB > 0, it overwrites that with the text after it. For "AB市CD区EF",
			// posA=2 gives "AB", then posB=5 gives "EF". A match at index 0 is ignored, and with
			// neither character shortAddres keeps its earlier value.
			if (!TextUtils.isEmpty(currentAddr)) {
				int posA = currentAddr.indexOf("市");
				int posB = currentAddr.indexOf("区");
				if (posA > 0) {
					shortAddres = currentAddr.substring(0, posA);
				}
				if (posB > 0) {
					shortAddres = currentAddr.substring(posB + 1);
				}
			}

			if (AppContext.cityConfig != null) {
				CityInfo cityInfo = findCityID(loc);
				if (cityInfo != null) {
					// Replaces the current city only when the ids differ, so a match on the same
					// id keeps the existing CityInfo object.
					if (cityInfo.cityId != currentCityInfo.cityId) {
						currentCityInfo = cityInfo;
						
					}
				}
			}
	}
	
	public void setServingOrder(Order servingOrder) {
		this.servingOrder = servingOrder;
	}

	public void setUser_name(String paramString) {
		user_name = paramString;
	}

	public void setUser_phone(String paramString) {
		user_phone = paramString;
	}

	public void setUser_secret(String paramString) {
		user_secret = paramString;
	}

	public void setUser_token(String paramString) {
		user_token = paramString;
	}
}
