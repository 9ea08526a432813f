/*
 * Builds the trip history list from the "trips" array, one Trip per entry in array order, and
 * gives each trip display text for its status code through getOrderStatus. A missing array or a
 * non-object entry throws JSONException, which sneakyThrow rethrows unchanged; trips parsed before
 * that stay in the new list.
 */
package com.melnodex.passenger.data.parsers;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripListParser extends BaseParser{

	public ArrayList<Trip> tripList;

	@Override
	public void parseData(JSONObject json) {
		try {
			JSONArray jArray = json.getJSONArray("trips");
			// Replaced only after the trips array was found, so a message without it leaves the
			// old list in place.
			tripList = new ArrayList<Trip>();
			for (int i = 0; i < jArray.length(); i++) {
				Trip trip = new Trip();
				JSONObject jsonObject = jArray.getJSONObject(i);
				trip.cid = jsonObject.optString("cid");
				trip.driverId = jsonObject.optString("driverId");
				trip.orderId = jsonObject.optLong("orderId");
				trip.carType = jsonObject.optString("carType");
				trip.carModel = jsonObject.optString("carModel");
				trip.carPlateId = jsonObject.optString("carPlateId");
				trip.driverName = jsonObject.optString("driverName");
				trip.startAddr = jsonObject.optString("startAddr");
				trip.endAddr = jsonObject.optString("endAddr");
				trip.orderTime = jsonObject.optString("orderTime");
				// The numeric code comes from the key orderStatus, while the Trip field
				// orderStatus gets the text derived from it on the next line.
				trip.status = jsonObject.optInt("orderStatus");
				trip.orderStatus = getOrderStatus(trip.status);
				trip.driverType = jsonObject.optInt("driverType");
				trip.prodType = jsonObject.optInt("prodType");
				trip.estFee = jsonObject.optString("estFee");
				trip.deposit = jsonObject.optString("deposit");
				trip.payment = jsonObject.optString("payment");// 支付金额
				tripList.add(trip);
											
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	/**
	 * 订单状态码转为显示文字，未知状态返回空串
	 */
	public static String getOrderStatus(int status){
		String order_status = "";
		switch (status){
		case 43:
		case 45:
		case 47:
		case 49:
			order_status = "待支付";
			break;
			
		case 12:
		case 70:
			order_status = "已取消";
			break;
			
		case 35:
			order_status = "等待司机";
			break;
			
		case 37:
			order_status = "司机到达";
			break;   
			
		case 39:
		case 41:
			order_status = "服务中";
			break;
			
		case 21:
		case 51:
		case 23:
			order_status = "已完成";
			break;
			
		case 18:
			order_status = "已上车";
			break;
			
		case 14:
			order_status = "准备上车";
			break;
			
		case 19:
			order_status = "未上车";
			break;
			
			case 25:
				order_status = "超时";
				break;
				
		default:
			break;
		}
		return order_status;
	}


	/**
	 * Serializable record of one trip; status keeps the raw code and orderStatus its label.
	 */
	public static class Trip implements java.io.Serializable{
	
		public String cid;
		public String driverId;
		public long orderId ;// 订单号
		public String carModel ;// 汽车型号
		public String carPlateId;// 车牌号
		public String carType;//汽车类型
		public String driverName ;// 司机名
		public String startAddr;// 出发地
		public String endAddr;//目的地
		public String orderTime;// 预约时间
		public String orderStatus;// 订单状态文字
		public int status;
		public int driverType; // 司机类型
		public int prodType;
		public String estFee; // 预估价格
		public String deposit;//定金
		public String payment; // 支付金额

	}
}
