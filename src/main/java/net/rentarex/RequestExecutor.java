/*
 * Sends a request body by HTTP POST to a list of candidate hosts, retrying and following redirects
 * by hand, and maps each outcome to a numeric error code. createRequest builds a NetRequest from a
 * URL string, and send stamps its start time and runs executeWithRetry. executeWithRetry picks a
 * host for each attempt from HostSelection, builds a fresh DefaultHttpClient whose timeouts follow
 * the NetworkState quality, and then reads the body or hands back the raw response. After each
 * attempt a RequestReport is filled in and, when an app id is set, dispatched. Retries stop early
 * on success, on a refused redirect, on an unavailable network or once an attempt runs past its
 * time limit.
 */
package net.rentarex;

import android.text.TextUtils;

import com.didichuxing.ditest.agent.android.instrumentation.HttpInstrumentation;
import com.didichuxing.ditest.agent.android.instrumentation.Instrumented;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;

@Instrumented
public final class RequestExecutor {

	/**
	 * Entry point for running a request. It sets startTime, which executeWithRetry reads both for
	 * preElapsedTime and for the overall timeoutMs check. Any Throwable escaping the retry loop is
	 * replaced by a fresh response with errCode -19.
	 */
	public static NetResponse send(NetRequest request) {
		NetResponse response;
		try {
			request.startTime = System.currentTimeMillis();

			String log = "doRequest... key:" + request.key;
			Logger.i();

			response = executeWithRetry(request);

			// costTime spans every attempt and redirect hop, not only the last one.
			long costTime = System.currentTimeMillis() - request.startTime;
			log = "endRequest... key:" + request.key + "costTime: " + costTime;
			Logger.i();
		} catch (Throwable t) {
			response = new NetResponse();
			response.errCode = -19;
		}

		return response;
	}

	
	/**
	 * Splits a URL into host, port and file part for a NetRequest. The port is -1 when the URL
	 * names none, and executeWithRetry then leaves the port out of the URL it builds. The https
	 * flag is taken from the raw urlStr rather than the normalized one, ignoring case. A malformed
	 * URL is rethrown as InvalidUrlException carrying the URL in its message.
	 */
	public static NetRequest createRequest(String urlStr, byte[] body)
			throws InvalidUrlException {
		try {
			String normalizedUrl = UrlUtils.normalizeUrl(urlStr);
			URL url = new URL(normalizedUrl);
			int[] ports = new int[1];
			ports[0] = url.getPort();
			NetRequest request = new NetRequest(url.getHost(), ports);
			if (!TextUtils.isEmpty(urlStr)
					&& urlStr.toLowerCase().startsWith("https://")) {
				request.useHttps = true;
			}

			request.path = url.getFile();
			request.body = body;

			return request;
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
			String errMsg = "url format error:" + urlStr;
			throw new InvalidUrlException(errMsg);
		}
	}

	/**
	 * Measures the time used by one attempt from that attempt's own start, not from the request's
	 * start. The limit is 6000 ms on a weak network and 10000 ms otherwise. For example, on a weak
	 * network an attempt checked 7000 ms after it began returns true, and the caller then ends the
	 * loop.
	 */
	private static boolean isTimeout(long retryStartTime) {
		long now = System.currentTimeMillis();
		boolean isTimeout = true;
		if (NetworkState.isWeak()) {
			if (now - retryStartTime > 6000L)
				isTimeout = true;
			else
				isTimeout = false;
		} else if (NetworkState.isMedium()) {
			if (now - retryStartTime > 10000L)
				isTimeout = true;
			else
				isTimeout = false;
		} else {
			if (now - retryStartTime > 10000L)
				isTimeout = true;
			else
				isTimeout = false;
		}
		return isTimeout;
	}

	/**
	 * Makes up to maxRetries+1 counted attempts and cycles through the host list by i % hostSize;
	 * with three hosts and maxRetries 4, the attempts use hosts 0,1,2,0,1. The last host in the
	 * list acts as the fallback: it gets no Host override, and it is used directly once timeoutMs
	 * has passed. Redirect hops repeat the loop without advancing i. Each pass creates its own
	 * NetResponse, so the returned one describes only the final attempt.
	 */
	private static NetResponse executeWithRetry(final NetRequest request) {
		NetResponse response = new NetResponse();

		HostSelection hostSelection = new HostSelection(request);

		List<HostAddress> hostList = hostSelection.hosts;

		int maxCount = request.maxRetries;
		String contentType = "";

		DefaultHttpClient httpClient = null;
		String jumpUrl = "";

		boolean hasJump = false;
		int jumpCount = 0;
		RequestReport report;
		boolean forceLastHost = false;

		String accessIP = hostSelection.accessIp;
		String hostName = hostSelection.hostName;
		int maxIndex = hostList.size() - 1;
		int hostSize = hostList.size();
		// Time spent between send stamping startTime and the start of the loop, mostly host
		// selection; it is copied into every report.
		int preElapsedTime = (int) (System.currentTimeMillis() - request.startTime);

		int i = 0;
		while (i <= maxCount && !forceLastHost) {
			report = new RequestReport();
			report.hostName = hostName;
			report.preElapsedTime = preElapsedTime;

			report.accessIp = accessIP;

			boolean isRequestSuccess = false;
			if (i == maxCount)
				isRequestSuccess = true;
			httpClient = null;

			// step records the stage the attempt reached. The catch block puts it in front of
			// errorMsg, so "4 ..." means the failure happened while building the client and "5
			// ..." means it happened during execute.
			int step = 0;
			long retryStartTime = System.currentTimeMillis();

			response = new NetResponse();

			step = 2;
			String url = null;
			try {
				int index = i % hostSize;

				// Marks that a later host in the list remains to fall back to.
				if (index < maxIndex) {
					report.fallbackEnabled = true;
				}

				HostAddress hostAddress = hostList.get(index);

				report.hostAddress = hostAddress;

				report.tag = request.tag;
				report.https = request.useHttps;
				report.retryCount = request.maxRetries;

				long currentTime = System.currentTimeMillis();
				// Once the total time exceeds timeoutMs, this attempt switches to the last host,
				// and forceLastHost ends the loop after it.
				if (currentTime - request.startTime > request.timeoutMs) {
					forceLastHost = true;
					hostAddress = hostList.get(hostList.size() - 1);
					report.forcedHost = true;
				}

				// With no pending redirect, the URL is rebuilt from host, port and path. A pending
				// redirect target is used as given once and then cleared, so the next pass
				// rebuilds the URL unless a new Location arrives.
				if (TextUtils.isEmpty(jumpUrl)) {
					if (!request.useHttps) {
						if (hostAddress.port != -1) {
							url = "http://" + hostAddress.host + ":"
									+ hostAddress.port;
						} else {
							url = "http://" + hostAddress.host;
						}
					} else {
						if (hostAddress.port != -1) {
							url = "https://" + hostAddress.host + ":"
									+ hostAddress.port;
						} else {
							url = "https://" + hostAddress.host;
						}
					}
					String path = request.path;
					if (!TextUtils.isEmpty(path)) {
						if (path.startsWith("/")) {
							url += path;
						} else {
							url = url + "/" + path;
						}
					}
					report.url = url;
				} else {
					report.jumpUrl = jumpUrl;
					url = jumpUrl;
					jumpUrl = null;
				}

				step = 3;
				String infoLog = "retry:" + i + ",url:" + url + ",isJump:"
						+ hasJump + ",accessIP:" + hostAddress;
				Logger.d();

				HttpUriRequest httpRequest = new HttpPost(url);

				Map<String, String> headers = new HashMap<String, String>();
				headers.putAll(request.headers);
				// Only non-last hosts, outside a forced or redirected attempt, get Host and
				// x-tx-host set to the request's original host. The server therefore sees that
				// name even though the connection goes to the listed host address.
				if (index < maxIndex && !forceLastHost
						&& TextUtils.isEmpty(report.jumpUrl)) {
					headers.put("Host", request.host);
					headers.put("x-tx-host", request.host);
				}

				// Headers are copied here only before any redirect. Once hasJump is set, the block
				// below copies them instead and takes X-Online-Host from the redirect URL.
				if (headers.size() > 0 && !hasJump) {
					Iterator iterator = headers.keySet().iterator();
					String k;

					while (iterator.hasNext()) {
						k = (String) iterator.next();
						httpRequest.setHeader(k, (String) headers.get(k));
					}
					if (NetworkState.isOnlineHost) {
						httpRequest.setHeader("X-Online-Host", request.host);
					}
				}

				// Tags each attempt with the key and attempt index, for example "abc-2" for key
				// "abc" on the third counted attempt. Redirect hops within one attempt share the
				// same index.
				httpRequest.setHeader(
						"Halley-sdk",
						"sdk:"
								+ SdkInfo.getVersion()
								+ " key:"
								+ request.key + "-" + i);

				if (hasJump) {

					Iterator iterator = headers.keySet().iterator();
					String k;
					while (iterator.hasNext()) {
						k = (String) iterator.next();
						httpRequest.setHeader(k, (String) headers.get(k));
					}

					if (NetworkState.isOnlineHost) {
						httpRequest.setHeader("X-Online-Host",
								UrlUtils.extractHost(url));
					}
				}

				byte[] body = request.body;
				if (body != null && body.length > 0) {
					((HttpPost) httpRequest).setEntity(new ByteArrayEntity(body));
				}
				step = 4;
				BasicHttpParams httpParams = new BasicHttpParams();
				// Automatic redirects are off, so a 3xx status reaches the switch below and is
				// counted and reported by this loop.
				HttpClientParams.setRedirecting(httpParams, false);
				DefaultHttpClient newClient = new DefaultHttpClient(httpParams);
				NetworkState.applyNetworkConfig(newClient);

				// Timeouts are given in seconds and multiplied by 1000 below. The defaults 10 and
				// 20 apply when none of weak, medium or good is reported.
				int connectionTimeout = 10;
				int soTimeout = 20;

				if (NetworkState.isWeak()) {
					connectionTimeout = 5;
					soTimeout = 5;
				}

				else if (NetworkState.isMedium()) {
					connectionTimeout = 10;
					soTimeout = 10;
				}

				else if (NetworkState.isGood()) {
					connectionTimeout = 15;
					soTimeout = 10;
				}

				newClient
						.getParams()
						.setParameter("http.connection.timeout",
								connectionTimeout * 1000);
				newClient.getParams().setParameter(
						"http.socket.timeout", soTimeout * 1000);
				// A retry count of 0 turns off the client's own retries, so all retrying happens
				// in this loop.
				newClient
						.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
								0, false));
				step = 5;
				// Only a fully configured client is shut down after the attempt.
				httpClient = newClient;

				report.sendDelay = (int) (System.currentTimeMillis() - retryStartTime);
				long connectStartTime = System.currentTimeMillis();

				HttpResponse httpResponse;
				if (!(httpClient instanceof HttpClient)) {
					httpResponse = httpClient.execute(httpRequest);
				} else {
					httpResponse = HttpInstrumentation
							.execute((HttpClient) httpClient,
									httpRequest);
				}
				// Covers the whole execute call, that is, connecting plus waiting for the status
				// line and headers.
				response.connectTime = (int) (System.currentTimeMillis() - connectStartTime);

				step = 6;

				infoLog = "connectTime:" + response.connectTime;
				Logger.d();

				int statusCode = httpResponse.getStatusLine()
						.getStatusCode();
				response.httpResponse = httpResponse;

				if (httpResponse != null
						&& httpResponse.getFirstHeader("Content-Type") != null) {
					contentType = httpResponse
							.getFirstHeader("Content-Type").getValue();
				}

				report.connectTime = response.connectTime;
				step = 7;

				switch (statusCode) {
				case HttpStatus.SC_OK: {
					InputStream inputStream = httpResponse.getEntity()
							.getContent();
					isRequestSuccess = true;

					step = 8;
					// When readBody is false the stream stays open and the caller reads from
					// response.httpResponse. The finally block then skips the shutdown because
					// errCode is 0.
					if (request.readBody) {
						byte[] buffer;
						try {
							buffer = new byte[request.maxSize];
						} catch (OutOfMemoryError oom) {
							oom.printStackTrace();
							try {
								inputStream.close();
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							response.errCode = -8;
							report.errorMsg = "OutOfMemory buffSize:" + request.maxSize;
							report.bufferSize = request.maxSize;
							return response;
						}
						long startReadTime = System.currentTimeMillis();
						int size = 0;
						int bytesRead;

						// Reads until end of stream or until the buffer is full. A body of exactly
						// maxSize bytes fills the buffer and is rejected below with -1, so
						// accepted bodies are shorter than maxSize; with maxSize 1024, a 1023-byte
						// body passes and a 1024-byte body fails.
						for (; size < request.maxSize; size += bytesRead) {
							bytesRead = inputStream.read(buffer, size,
									request.maxSize - size);
							if (bytesRead == -1) {
								break;
							}
						}
						step = 9;

						response.readTime = (int) (System
								.currentTimeMillis() - startReadTime);

						report.readTime = response.readTime;
						report.bufferSize = size;
						if (size >= request.maxSize) {
							report.errorMsg = "Response data too long,size:"
									+ size;
							response.errCode = -1;
						} else {
							try {
								response.body = new byte[size];
							} catch (OutOfMemoryError oom) {
								oom.printStackTrace();
								try {
									inputStream.close();
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								response.errCode = -8;
								report.errorMsg = "OutOfMemory buffSize:" + request.maxSize;
								return response;
							}
							// Copies the data into an array of exactly the received size.
							System.arraycopy(buffer, 0, response.body, 0,
									size);
							response.errCode = 0;
						}

						try {
							inputStream.close();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else {
						Logger.i();
						response.errCode = 0;
					}
					// Only errCode 0 returns here. A -1 result breaks out of the switch, and the
					// loop goes on to the next attempt.
					if (response.errCode == 0) {
						report.dataState = 0;
						return response;
					}
					break;
				}
				case HttpStatus.SC_MOVED_PERMANENTLY:
				case HttpStatus.SC_MOVED_TEMPORARILY:
				case HttpStatus.SC_SEE_OTHER:
				case 307:
					// -21 marks a redirect that will be followed, and the finally block skips
					// reporting for it. The code is replaced by -7 when redirects are not allowed
					// and by -6 when there is no Location header.
					response.errCode = -21;

					step = 10;
					Header location = httpResponse
							.getFirstHeader("location");

					if (location != null) {
						jumpUrl = location.getValue();
						infoLog = "jumpUrl:" + jumpUrl;
						Logger.i();
					}
					hasJump = true;
					report.jumped = true;

					if (!TextUtils.isEmpty(jumpUrl)) {
						if (request.allowJump) {
							hasJump = true;
						} else {
							Logger.i();
							response.errCode = -7;
							return response;
						}
					} else {
						// Without a Location header, jumpUrl stays empty, so the finally block
						// advances i and the redirect counts as a failed attempt.
						response.errCode = -6;
						jumpUrl = null;
						hasJump = true;
					}
					break;

				default:
					// Any other status becomes the error code itself, for example 404, and the
					// loop retries.
					response.errCode = statusCode;
					break;
				}
			} catch (Exception ex) {
				Logger.e();
				report.errorType = ex.getClass().getSimpleName();
				report.errorMsg = step + " " + UrlUtils.describeError(ex);

				// An unavailable network is checked first and takes precedence over the exception
				// type. Its -4 code ends the loop in the finally block.
				if (!NetworkState.isAvailable()) {
					response.errCode = -4;
				} else if (ex instanceof ConnectTimeoutException) {
					response.errCode = -10;
				} else if (ex instanceof SocketTimeoutException) {
					response.errCode = -11;
				} else if (ex instanceof NoHttpResponseException) {
					response.errCode = -13;
				} else if (ex instanceof UnknownHostException) {
					response.errCode = -14;
				} else if (ex instanceof HttpHostConnectException) {
					response.errCode = -15;
				} else if (ex instanceof IllegalArgumentException) {
					response.errCode = -16;
				} else if (ex instanceof IllegalStateException) {
					response.errCode = -22;
				} else if (ex instanceof SocketException) {
					response.errCode = -12;
				} else {
					response.errCode = -3;
				}

				// A message containing "Permission" overrides any earlier code with -18.
				if (report.errorMsg.contains("Permission")) {
					response.errCode = -18;
				}
			} finally {

				// The finally block runs on every exit from the try, including its returns, so
				// each attempt gets its report and cleanup.
				report.requestId = request.key + "-" + i;
				report.retryIndex = i;

				// A followed redirect does not use up a retry, unless it was followed more than 6 times.
				if (TextUtils.isEmpty(jumpUrl)) {
					i++;
					jumpCount = 0;
				} else {
					jumpCount++;
					// After the seventh consecutive redirect, jumpCount reaches 7. i then advances
					// and errCode becomes -5.
					if (jumpCount > 6) {
						i++;
						jumpCount = 0;
						response.errCode = -5;
					}
				}

				// In-flight redirects (-21) are not reported, and no report is sent at all unless
				// an app id is set.
				if (!TextUtils.isEmpty(SdkInfo.getAppId())
						&& response.errCode != -21) {
					response.respTime = (int) (System.currentTimeMillis() - request.startTime);
					report.resultCode = response.errCode;
					report.contentType = contentType;
					report.totalTime = response.respTime;
					report.requestCost = (int) (System.currentTimeMillis() - retryStartTime);
					report.jumpUrl = jumpUrl;

					if (request.body != null) {
						report.requestSize = request.body.length;
					} else {
						report.requestSize = 0;
					}
					report.success = isRequestSuccess;
					if (isRequestSuccess && report.resultCode != 0) {
						report.dataState = 1;
					}
					report.bizTag = request.bizTag;

					try {
						// Failures while dispatching are printed and swallowed, so they cannot
						// change the result.
						ReportDispatcher.getInstance().report(
								new ReportEvent(report));
						request.onReport(report);
						String reportHost = report.hostAddress.host;
						report.toString();
						String requestId = report.requestId;
						report.toString();
						Logger.i();
					} catch (Throwable t) {
						t.printStackTrace();
					}

				}

				// The client stays open only after a successful attempt without readBody, because
				// the caller still reads from its stream.
				if (httpClient != null
						&& (request.readBody || response.errCode != 0)) {
					httpClient.getConnectionManager().shutdown();
				}

				boolean isTimeout = isTimeout(retryStartTime);

				// Stop retrying when the network is unavailable, on error -17 or after the attempt timed out.
				if (response.errCode == -4
						|| response.errCode == -17) {
					return response;

				}
				if (isTimeout) {
					return response;
				}

			}
		}

		// Reached when the counted attempts are used up or the forced last-host attempt is done;
		// it returns the last attempt's response.
		return response;
	}

}
