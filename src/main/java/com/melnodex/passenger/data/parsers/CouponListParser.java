/*
 * Turns the "coupons" array of a JSON object into Coupon objects appended to couponList, one per
 * element in array order. Every field uses an opt read, so a missing key gives 0 or an empty
 * string, not an error. A missing array, or an element that is not a JSON object, stops parsing
 * and the original exception is rethrown unchanged.
 */
package com.melnodex.passenger.data.parsers;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponListParser extends BaseParser
{
	private static final long serialVersionUID = 1L;
	/**
	 * Never cleared here, so each parseData call on the same instance adds to the coupons already
	 * held, and a failure partway keeps the elements parsed before it.
	 */
	public ArrayList<Coupon> couponList = new ArrayList<CouponListParser.Coupon>();
	
	public static class Coupon implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public int couponId;
		public String name;
		public int ctid;
		public String customerId;
		public String orderId;
		public String ccode;					//代金券券码
		public String gettime;               
		public long expired;                 //代金券过期时间
		public int status;                  //代金券状态
		public int intVal;
		public int moneyType;
		public String money;
		public String startdate;
		public String enddate;
	}

	@Override
	public void parseData(JSONObject jsonObject)
	{
		try
		{
			JSONArray arr = jsonObject.getJSONArray("coupons");
			int len = arr.length();
			
			for(int i = 0; i < len; i++)
			{
				JSONObject obj = (JSONObject) arr.get(i);
				
				Coupon coupon = new Coupon();
				coupon.couponId = obj.optInt("couponId");
				coupon.name = obj.optString("name");
				coupon.ctid = obj.optInt("ctid");
				coupon.customerId = obj.optString("customerId");
				coupon.orderId = obj.optString("orderId");
				coupon.ccode = obj.optString("ccode");
				coupon.gettime = obj.optString("gettime");
				// Read with optLong, so an expiry value beyond int range is kept whole.
				coupon.expired = obj.optLong("expired");
				coupon.status = obj.optInt("status");
				coupon.intVal = obj.optInt("intVal");
				coupon.moneyType = obj.optInt("moneyType");
				coupon.money = obj.optString("money");
				coupon.startdate = obj.optString("startdate");
				coupon.enddate = obj.optString("enddate");

				couponList.add(coupon);
			}
			
		}
		catch(Throwable e)
		{
			// rethrowUnchecked throws e itself and never returns; the outer throw only lets Java
			// treat the catch block as ending.
			throw rethrowUnchecked(e);
		}
	}

	// Rethrows the original exception as-is, without wrapping or declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
