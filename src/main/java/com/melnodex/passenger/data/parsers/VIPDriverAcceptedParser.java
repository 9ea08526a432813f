/*
 * Parses the callback sent when a driver takes the order into a new VipDriver created on each
 * call, so a previous result is replaced, not merged. Besides the driver and car keys also read by
 * SocketOrderDetailParser$VipDriverParser (all but photo), it reads the distance, time and price
 * estimates and two yes/no flags.
 */
package com.melnodex.passenger.data.parsers;

import com.melnodex.passenger.data.VipDriver;

import org.json.JSONObject;

/**
 * 
 * @ClassName VIPDriverAcceptedParser
 * @Description 司机接单回调数据解析
 */
public class VIPDriverAcceptedParser extends BaseParser {

	private static final long serialVersionUID = 1L;
	public VipDriver vipDriverInfo;// 司机模块

	@Override
	public void parseData(JSONObject json) {
		vipDriverInfo = new VipDriver();
		// A missing distance gives NaN from optDouble.
		vipDriverInfo.setDistance(json.optDouble("distance"));
		vipDriverInfo.setTimeusage(json.optString("timeusage"));
		vipDriverInfo.setPrice(json.optString("price"));// 预估参考价格
		// Only the value 1 counts as true; 0, a missing key or any other number gives false.
		vipDriverInfo.setServedMe(json.optInt("servedMe")==1);// 1 为用户服务过
		vipDriverInfo.setFavorited(json.optInt("favorited")==1);// 1 用户已将该司机加为我的代驾
		
		vipDriverInfo.setDriverId(json.optInt("driverId"));
		vipDriverInfo.setLessor(json.optString("lessor"));
		vipDriverInfo.setLaboring(json.optString("laboring"));
		vipDriverInfo.setCityId(json.optInt("cityId"));
		vipDriverInfo.setCarId(json.optInt("carId"));
		vipDriverInfo.setDriverLicense(json.optString("carPlateId"));
		vipDriverInfo.setCarType(json.optInt("carType"));
		vipDriverInfo.setCarModel(json.optString("carModel"));
		vipDriverInfo.setCarColor(json.optString("carColor"));
		vipDriverInfo.setDriverPhone(json.optString("phone"));
		vipDriverInfo.setDriverName(json.optString("name"));
		vipDriverInfo.setStar(json.optInt("star"));
		vipDriverInfo.setOrderCount(json.optInt("orderCount"));
		vipDriverInfo.setProps(json.optInt("props"));
	}

}
