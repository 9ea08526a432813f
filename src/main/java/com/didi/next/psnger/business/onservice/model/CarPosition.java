/*
 * Holds the driver's car position, estimated arrival time and distance, read either from JSON or
 * from a protobuf coordinate push. parseByte scans the peer coordinates in the push for the entry
 * whose local_id equals the oid of the order OrderManager currently holds. It therefore yields a
 * position only while such an order exists and appears in the payload.
 */
package com.didi.next.psnger.business.onservice.model;

import android.support.annotation.Nullable;

import com.didi.next.psnger.business.OrderManager;
import com.didi.next.psnger.model.BaseOrder;
import com.didi.next.psnger.net.push.PushParse;
import com.didi.next.psnger.net.push.protobuffer.CdntSvrDownReq;
import com.didi.next.psnger.net.push.protobuffer.Coordinate;
import com.didi.next.psnger.net.push.protobuffer.PeerCoordinateInfo;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.StringUtil;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * @title: 车辆位置
 * @package: com.didi.next.psnger.business.onservice.model
 * @class: CarPosition.java
 */
public class CarPosition extends BaseObject implements PushParse<CarPosition> {

	public String lat = "";
	public String lng = "";
	public int arrivedTime;
	public String distance;
	public int distanceEnabled=0;

	/**
	 * An empty lng gives 0; a non-numeric string makes Double.parseDouble throw
	 * NumberFormatException.
	 */
	public double getLngDouble() {
		return StringUtil.isEmpty(lng) ? 0 : Double.parseDouble(lng);
	}

	/**
	 * Returns a boxed Double, unlike getLngDouble; an empty lat gives 0.0, with the same parse
	 * rule otherwise.
	 */
	public Double getLatDouble() {
		return StringUtil.isEmpty(lat) ? 0.0 : Double.parseDouble(lat);
	}

	@Override
	public void parse(JSONObject jo) {
		this.lat = jo.optString("lat");
		this.lng = jo.optString("lng");
		this.arrivedTime = jo.optInt("arrivedTime");
		this.distance = jo.optString("distance");
		this.distanceEnabled = jo.optInt("distanceEnabled");
	}


	@Override
	public String toString() {
		return "CarPosition [lat=" + lat + ", lng=" + lng + ", arrivedTime="
				+ arrivedTime + ", distance=" + distance + ", distanceEnabled="
				+ distanceEnabled + ", errno=" + errno + ", errmsg=" + errmsg
				+ ", timeoffset=" + timeoffset + "]";
	}


	@Nullable
	@Override
	public CarPosition parseByte(byte[] data) {
		CarPosition carPosition = null;
		try {
			Wire wire = new Wire();
			CdntSvrDownReq cdntSvrDownReq = wire.parseFrom(data, CdntSvrDownReq.class);
			/*
			从peerCoordinateInfo中获取local_id，即订单id，根据此订单id，判断是哪个订单的司机位置信息
			 */
			BaseOrder order = OrderManager.getOrder(BaseOrder.class);
			PeerCoordinateInfo peerCoordinateInfo = null;
			List<PeerCoordinateInfo> peerCoordinateInfoList = Wire.get(cdntSvrDownReq.peer_coordinate_infos, CdntSvrDownReq.DEFAULT_PEER_COORDINATE_INFOS);
			// The first matching entry wins. With no current order nothing matches, and the method
			// returns null.
			for(PeerCoordinateInfo info : peerCoordinateInfoList) {
				if (order != null && order.oid.equals(Wire.get(info.local_id, ""))) {
					// 是当前订单的司机位置信息
					peerCoordinateInfo = info;
					break;
				}
			}

			if (peerCoordinateInfo == null) {
				return null;
			}

			carPosition = new CarPosition();
			Coordinate coordinate = Wire.get(peerCoordinateInfo.coordinate, null);
			// A match without a coordinate still yields a CarPosition whose lat and lng stay empty
			// and whose distance stays null; distanceEnabled is never set on this path.
			if(coordinate != null) {
				carPosition.lng = String.valueOf(Wire.get(coordinate.x,
						Coordinate.DEFAULT_X));
				carPosition.lat = String.valueOf(Wire.get(coordinate.y,
						Coordinate.DEFAULT_Y));
				// The distance is divided by 1000 as a float, so 2500 becomes "2.5" and 800
				// becomes "0.8".
				carPosition.distance = String.valueOf( Wire.get(peerCoordinateInfo.distance, PeerCoordinateInfo.DEFAULT_DISTANCE) / 1000f );
				carPosition.arrivedTime = Wire.get(peerCoordinateInfo.wait_time, PeerCoordinateInfo.DEFAULT_WAIT_TIME);
			}
		} catch (IOException e) {
			// Only the decode can throw, and it does so before carPosition is created, so a failed
			// decode returns null.
			e.printStackTrace();
		}

		return carPosition;
	}
}
