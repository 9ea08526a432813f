/*
 * Copies the "vipDriver" block of the final order-detail message into the vipDriverInfo object of
 * the owning SocketOrderDetailParser, one key per setter. Opt getters are used throughout, so
 * absent numbers become 0, absent strings become empty, and missing keys never throw.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONObject;

/**
 * @ClassName SocketOrderDetailParser$VipDriverParser
 * @Description 司机模块解析
 */
 public class SocketOrderDetailParser$VipDriverParser extends BaseParser {

	private static final long serialVersionUID = 1L;
	final SocketOrderDetailParser outer;

	public SocketOrderDetailParser$VipDriverParser(SocketOrderDetailParser parser) {
		outer = parser;
	}

	@Override
	public void parseData(JSONObject json) {
		outer.vipDriverInfo.setPhoto(json.optString("photo"));
		outer.vipDriverInfo.setDriverId(json.optInt("driverId"));
		outer.vipDriverInfo.setLessor(json.optString("lessor"));
		outer.vipDriverInfo.setLaboring(json.optString("laboring"));
		outer.vipDriverInfo.setCityId(json.optInt("cityId"));
		outer.vipDriverInfo.setCarId(json.optInt("carId"));
		// The plate key carPlateId is stored through setDriverLicense. The keys phone and name
		// below feed setDriverPhone and setDriverName.
		outer.vipDriverInfo.setDriverLicense(json.optString("carPlateId"));
		outer.vipDriverInfo.setCarType(json.optInt("carType"));
		outer.vipDriverInfo.setCarModel(json.optString("carModel"));
		outer.vipDriverInfo.setCarColor(json.optString("carColor"));
		outer.vipDriverInfo.setDriverPhone(json.optString("phone"));
		outer.vipDriverInfo.setDriverName(json.optString("name"));
		outer.vipDriverInfo.setStar(json.optInt("star"));
		outer.vipDriverInfo.setOrderCount(json.optInt("orderCount"));
		outer.vipDriverInfo.setProps(json.optInt("props"));
	}

}
