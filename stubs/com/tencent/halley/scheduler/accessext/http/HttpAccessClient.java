// Stand-in for the Tencent Halley access SDK (com.tencent.halley.scheduler.accessext.http.HttpAccessClient):
// its scheduled-access HTTP client. Only obtained by the app's package codec, which sends nothing through it.
package com.tencent.halley.scheduler.accessext.http;

public interface HttpAccessClient {
}
