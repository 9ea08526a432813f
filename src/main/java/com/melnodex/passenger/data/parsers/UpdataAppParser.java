/*
 * Reads an update notice: the upgrade type as an int, 0 when absent, and the download address and
 * change log as strings.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONObject;

/**
 * 更新app解析
 * @ClassName UpdataAppParser
 */
public class UpdataAppParser extends BaseParser {

	private static final long serialVersionUID = 1L;
	public int upType;// 升级类型
	public String downLoadUrl;// 下载地址
	public String log; // 升级日志 

	@Override
	public void parseData(JSONObject json) {
		upType = json.optInt("upType");
		downLoadUrl = json.optString("downLoadUrl");
		log = json.optString("log");

	}

}
