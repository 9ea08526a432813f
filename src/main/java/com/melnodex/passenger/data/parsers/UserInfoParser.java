/*
 * Reads the user's profile from the nested customer object into public fields. getJSONObject
 * throws JSONException when customer is absent, and sneakyThrow rethrows it unchanged before any
 * field changes. Inside the object every key is optional.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONObject;

public class UserInfoParser extends BaseParser{

	private static final long serialVersionUID = 1L;

	public String name;// 用户昵称
	public int gender;// 性别
	public int point;// 积分
	public int grade;// 等级
	public int props;
	public String balanceAll;//账户余额
	public String balanceOwn; //自有账户
	public String deposit ;// 储值
	public int favoriteCount ;// 我的代驾数
	public int couponCount = 0 ;// 优惠券数量
	public int orderCount =0 ;// 行程总数
	public double balanceInvoice; 	//发票余额
	
	@Override
	public void parseData(JSONObject json) {
		try {
			JSONObject jObject = json.getJSONObject("customer");
			// The display name is read from the key nickname.
			name = jObject.optString("nickname");
			gender = jObject.optInt("gender");
			point = jObject.optInt("point");
			grade = jObject.optInt("grade");
			props = jObject.optInt("props");
			balanceAll = jObject.optString("balanceAll");
			balanceOwn = jObject.optString("balanceOwn");
			deposit = jObject.optString("deposit");
			// optDouble gives NaN when balanceInvoice is missing, while the int fields fall back
			// to 0.
			balanceInvoice = jObject.optDouble("balanceInvoice");
			favoriteCount = jObject.optInt("favoriteCount");
			couponCount = jObject.optInt("couponCount");
			orderCount = jObject.optInt("orderCount");
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	

}
