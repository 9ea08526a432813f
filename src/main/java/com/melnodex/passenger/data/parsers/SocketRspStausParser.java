/*
 * Reads the msg and code of a socket server reply as strings. A null object is refused with
 * NullPointerException, and a missing key makes getString throw JSONException.
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取socket服务器响应状态数据
 * @ClassName SocketRspStausParser
 */
public class SocketRspStausParser extends BaseParser {

	private static final long serialVersionUID = 4646676745985792020L;
	public String msgString;// 消息体
	public String msgCode;
	
	@Override
	public void parseData(JSONObject json) throws JSONException{
		if(json==null){
			throw new NullPointerException("json object is null.");
		}
		msgString=json.getString("msg");
		msgCode=json.getString("code");
	}

}
