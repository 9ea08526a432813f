/*
 * Writes the total seconds and total distance of the "workingInfo" block straight into the owner's
 * workingInfo fields, each 0 when absent.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONObject;

/**
 * @ClassName SocketOrderDetailParser$WorkingInfoParser 里程数据
 */
 public class SocketOrderDetailParser$WorkingInfoParser extends BaseParser {

	final SocketOrderDetailParser outer;

	public SocketOrderDetailParser$WorkingInfoParser(SocketOrderDetailParser parser) {
		outer = parser;
	}

	@Override
	public void parseData(JSONObject json){
		outer.workingInfo.totalSec = json.optLong("totalSec");
		outer.workingInfo.totalDis = json.optLong("totalDis");
	}

}
