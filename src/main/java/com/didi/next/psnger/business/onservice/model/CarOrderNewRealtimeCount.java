/*
 * Carries an order's running total fee, its itemised fee lines and driver track points, decoded
 * either from a JSON object by parse or from a protobuf push payload by parseByte. The two paths
 * differ. parse fills this instance and keeps exactly one track point, substituting the device's
 * last location from LocationManager when no usable point arrives. parseByte instead builds a new
 * instance with every decoded point and no fallback. Fee lines become CarFeeItemInfo objects in
 * both paths, and the result is the type OrderOnBillingListener accepts for realtime fee updates.
 */
package com.didi.next.psnger.business.onservice.model;

import android.support.annotation.Nullable;

import com.didi.next.psnger.net.push.PushParse;
import com.didi.next.psnger.net.push.protobuffer.FeeInfoItem;
import com.didi.next.psnger.net.push.protobuffer.OrderRealtimeFeeReq;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.sdk.location.LocationManager;
import com.didi.sdk.push.http.BaseObject;
import com.squareup.wire.Wire;
import com.tencent.map.geolocation.TencentLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @title: 实时费用
 * @package: com.didi.next.psnger.business.onservice.model
 * @class: CarOrderNewRealtimeCount.java
 */
public class CarOrderNewRealtimeCount extends BaseObject implements PushParse<CarOrderNewRealtimeCount> {
	private static final long serialVersionUID = 6510773719262929296L;

	/**
	 * 当前订单ID
	 */
	public String oid;

	/**
	 * 当前总费用
	 */
	public String totalFee;
	
	/**
	 * parse replaces this with a one-point list; parseByte appends one entry per decoded
	 * coordinate to a fresh instance.
	 */
	public List<LocationInfo> track = new ArrayList<LocationInfo>();


	/**
	 * Neither parse path clears this list, so fee lines are appended to whatever the instance
	 * already holds.
	 */
	public List<CarFeeItemInfo> feeItemInfos = new ArrayList<CarFeeItemInfo>();

	@Override
	public void parse(JSONObject jo) {
		this.oid = jo.optString("oid");
		this.totalFee = jo.optString("total_fee");
		JSONArray basicFeeInfoList = jo.optJSONArray("basic_fee_info_list");
		// A missing or empty basic_fee_info_list leaves feeItemInfos as it was.
		if (basicFeeInfoList != null && basicFeeInfoList.length() > 0) {
			int fLen = basicFeeInfoList.length();
			for(int x = 0; x < fLen; x++) {
				CarFeeItemInfo carFeeInfo = new CarFeeItemInfo();
				try {
					carFeeInfo.parse(basicFeeInfoList.getJSONObject(x));
				} catch (JSONException e) {
				}
				// An element that is not a JSON object is still added, as a CarFeeItemInfo holding
				// only its field defaults, so the list grows by the full array length.
				feeItemInfos.add(carFeeInfo);
			}
			
			
		}

		LocationInfo info = null;
		if (jo.has("driving_track")) {
			JSONArray drivingTracks = jo.optJSONArray("driving_track");
			if (drivingTracks != null && drivingTracks.length() > 0) {
				JSONObject drivingTrack = drivingTracks.optJSONObject(0);
				// Only the first track entry is considered, and one whose x equals 0 is treated as
				// unusable, which sends control to the last-location fallback.
				if (drivingTrack != null && drivingTrack.optDouble("x") != 0) {
					info = new LocationInfo();
					info.x = drivingTrack.optDouble("x");
					info.y = drivingTrack.optDouble("y");
				}
			}
		}
		// 没有行驶轨迹时使用最近一次定位
		if (info == null) {
			info = new LocationInfo();
			TencentLocation lastLocation = LocationManager.getInstance().getLastLocation();
			// Without a last location the point keeps LocationInfo's default coordinates, so the
			// track still gets one entry.
			if (lastLocation != null) {
				info.x=lastLocation.getLongitude();
				info.y=lastLocation.getLatitude();
			}
		}

		// A new list guarantees exactly one point after parse, discarding any earlier points.
		track = new ArrayList<>();
		track.add(info);
	}

	@Override
	public String toString() {
		return "CarOrderNewRealtimeCount{" +
				"track=" + track +
				", feeItemInfos=" + feeItemInfos +
				", oid='" + oid + '\'' +
				", totalFee=" + totalFee +
				'}';
	}

	@Nullable
	@Override
	public CarOrderNewRealtimeCount parseByte(byte[] data) {
		CarOrderNewRealtimeCount result = null;
		OrderRealtimeFeeReq orderRealtimeFeeReq = null;
		Wire wire = new Wire();
		try {
			if (data != null) {
				// Logs the raw payload as text using the platform charset, and only when data is
				// non-null.
				LogUtil.i("CarOrderNewRealtimeCount data = " + new String(data));
			}
			orderRealtimeFeeReq = wire.parseFrom(data, OrderRealtimeFeeReq.class);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A decode IOException leaves orderRealtimeFeeReq null, so the method returns null instead
		// of a partial object.
		if (orderRealtimeFeeReq != null) {
			result = new CarOrderNewRealtimeCount();
			result.oid = Wire.get(orderRealtimeFeeReq.oid, "");

			String totalFee = Wire.get(orderRealtimeFeeReq.total_fee, "");
			LogUtil.d(" new realtime message received totalFee : " + totalFee);
			result.totalFee = totalFee;

			// Wire.get substitutes the message default list when fee_info is unset, and unset item
			// fields become empty strings or the proto defaults. feeUrl has no counterpart in the
			// message and stays null.
			List<FeeInfoItem> feeInfoList = Wire.get(orderRealtimeFeeReq.fee_info, OrderRealtimeFeeReq.DEFAULT_FEE_INFO);
			for(FeeInfoItem feeInfoItem : feeInfoList) {
				CarFeeItemInfo carFeeItemInfo = new CarFeeItemInfo();
				carFeeItemInfo.feeId = Wire.get(feeInfoItem.fee_id, "");
				carFeeItemInfo.feeType = Wire.get(feeInfoItem.fee_type, FeeInfoItem.DEFAULT_FEE_TYPE);
				carFeeItemInfo.feeLabel = Wire.get(feeInfoItem.fee_label, "");
				carFeeItemInfo.feeValue = Wire.get(feeInfoItem.fee_value, "");
				carFeeItemInfo.feeCust = Wire.get(feeInfoItem.fee_cust, FeeInfoItem.DEFAULT_FEE_CUST);
				carFeeItemInfo.feeColor = Wire.get(feeInfoItem.fee_color, "");
				result.feeItemInfos.add(carFeeItemInfo);

				LogUtil.d("\t basic fee info: " + carFeeItemInfo.toString() + "\n");
			}

			// Every coordinate is copied in order with its motion and attitude fields. No
			// last-location fallback applies here, so an absent driving_track leaves track empty.
			List<com.didi.next.psnger.net.push.protobuffer.LocationInfo> coordinates = Wire.get(orderRealtimeFeeReq.driving_track, OrderRealtimeFeeReq.DEFAULT_DRIVING_TRACK);
			for (com.didi.next.psnger.net.push.protobuffer.LocationInfo coordinate : coordinates) {
				LocationInfo info = new LocationInfo();
				info.x = Wire.get(coordinate.x,
						com.didi.next.psnger.net.push.protobuffer.LocationInfo.DEFAULT_X);
				info.y = Wire.get(coordinate.y,
						com.didi.next.psnger.net.push.protobuffer.LocationInfo.DEFAULT_Y);
				// The type enum is stored as its numeric value through getValue().
				info.type = Wire.get(coordinate.type,
						com.didi.next.psnger.net.push.protobuffer.LocationInfo.DEFAULT_TYPE).getValue();
				info.accuracy = Wire.get(coordinate.accuracy, com.didi.next.psnger.net.push.protobuffer.LocationInfo.DEFAULT_ACCURACY);
				info.direction = Wire.get(coordinate.direction, com.didi.next.psnger.net.push.protobuffer.LocationInfo.DEFAULT_DIRECTION);
				info.speed = Wire.get(coordinate.speed, com.didi.next.psnger.net.push.protobuffer.LocationInfo.DEFAULT_SPEED);
				info.accSpeedX = Wire.get(coordinate.acceleratedSpeedX,
						com.didi.next.psnger.net.push.protobuffer.LocationInfo.DEFAULT_ACCELERATEDSPEEDX);
				info.accSpeedY = Wire.get(coordinate.acceleratedSpeedY,
						com.didi.next.psnger.net.push.protobuffer.LocationInfo.DEFAULT_ACCELERATEDSPEEDY);
				info.accSpeedZ = Wire.get(coordinate.acceleratedSpeedZ,
						com.didi.next.psnger.net.push.protobuffer.LocationInfo.DEFAULT_ACCELERATEDSPEEDZ);
				info.angleYaw = Wire.get(coordinate.includedAngleYaw,
						com.didi.next.psnger.net.push.protobuffer.LocationInfo.DEFAULT_INCLUDEDANGLEYAW);
				info.angleRoll = Wire.get(coordinate.includedAngleRoll,
						com.didi.next.psnger.net.push.protobuffer.LocationInfo.DEFAULT_INCLUDEDANGLEROLL);
				info.anglePitch = Wire.get(coordinate.includedAnglePitch,
						com.didi.next.psnger.net.push.protobuffer.LocationInfo.DEFAULT_INCLUDEDANGLEPITCH);

				info.timestamp = Wire.get(coordinate.timestamp, com.didi.next.psnger.net.push.protobuffer.LocationInfo.DEFAULT_TIMESTAMP);
				result.track.add(info);
			}
		}

		// Null when decoding failed; otherwise a new instance, leaving the receiver unchanged.
		return result;
		
	}
	
    
}
