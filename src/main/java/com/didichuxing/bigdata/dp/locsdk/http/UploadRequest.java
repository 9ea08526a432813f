/*
 * Holds what an upload posts: the target URL, a header map and the raw body bytes.
 */
package com.didichuxing.bigdata.dp.locsdk.http;

import java.util.HashMap;

public class UploadRequest {

    public String url;
    public HashMap headers = new HashMap();
    public byte[] body = null;
}
