/*
 * Holds a list of coupons. Each Coupon can be built empty or from a JSONObject, whose opt getters
 * fill every field and keep defaults for missing keys. The discount string is also parsed into
 * discountDouble.
 */
package com.melnodex.passenger.model.data;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 优惠券列表。
 */
public class CouponList {
	public ArrayList<Coupon> coupons;

	
	public static class Coupon implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * 代金券
		 */
		public static final int COUPON_TYPE_COUPON = 0;
		/**
		 * 现金券
		 */
		public static final int COUPON_TYPE_PRICE = 1;
		/**
		 * 折扣券
		 */
		public static final int COUPON_TYPE_DISCOUNT = 2;
		/**
		 * 优惠券ID，用于界面区分优惠券。
		 */
		public int couponId;
		
		/**
		 * 优惠券名称。
		 */
		public String name;

		/**
		 * 优惠券业务类型（出租车、专车、第三方、渠道）。
		 */
		public int ctid;

		/**
		 * 顾客ID。
		 */
		public String customerId;

		/**
		 * 订单ID。
		 */
		public String orderId;

		/**
		 * 渠道统计优惠劵CODE。
		 */
		public String ccode;

		/**
		 * 优惠券领取时间。
		 */
		public String gettime;

		/**
		 * 优惠券过期时间。
		 */
		public long expired;

		/**
		 * 优惠券状态。
		 */
		public int status;

		/**
		 * 优惠券异常信息。
		 */
		public int intVal;

		/**
		 * 优惠券类型。
		 */
		public int moneyType;

		/**
		 * 优惠券面值。
		 */
		public String money;

		/**
		 * 优惠券生成时间。
		 */
		public String startdate;

		/**
		 * 优惠券有效时间。
		 */
		public String enddate;

		/**
		 * 优惠券使用范围。
		 */
		public int scope;

		/**
		 * 优惠券折扣。
		 */
		public String discount;

		public String currencySymbol;
		public int currency;
		
		public double discountDouble;
		public int discountUpperLimit;
		/**
		 * 从JSON加载优惠券。
		 */
		public Coupon(JSONObject jo){
			// optInt and optString give 0 or "" for a missing key instead of throwing, so a sparse
			// object still builds a coupon.
			couponId = jo.optInt("couponId");
			name = jo.optString("name");
			ctid = jo.optInt("ctid");
			customerId = jo.optString("customerId");
			orderId = jo.optString("orderId");
			ccode = jo.optString("ccode");
			gettime = jo.optString("gettime");
			// Read as a long, so an expiry value beyond int range still fits.
			expired = jo.optLong("expired");
			status = jo.optInt("status");
			intVal = jo.optInt("intVal");
			moneyType = jo.optInt("moneyType");
			money = jo.optString("money");
			startdate = jo.optString("startdate");
			enddate = jo.optString("enddate");
			scope = jo.optInt("scope");
			discount = jo.optString("discount");
			currencySymbol = jo.optString("currencySymbol");
			currency = jo.optInt("currency");
			// Example: discount "0.85" gives 0.85, while an empty or non-numeric discount throws
			// NumberFormatException. The exception is swallowed, which leaves discountDouble at
			// 0.0.
			try {
				discountDouble = Double.parseDouble(discount);
			} catch (NumberFormatException e) {
				
			}
			// Loaded whatever the parse outcome, because the exception above is caught.
			discountUpperLimit = jo.optInt("discountUpperLimit");
		}
		
		/**
		 * 标准构造器。
		 */
		public Coupon(){
			
		}
		
	}
	
}
