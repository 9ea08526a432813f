/*
 * Holds one upload request: the target URL, a header map and the raw body bytes.
 */
package com.didichuxing.bigdata.dp.locsdk.upload;

import java.util.HashMap;

public class RequestData {
	public String url;
	public HashMap headers = new HashMap();
	public byte[] body = null;
}
