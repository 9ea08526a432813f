/*
 * Declares the arrival-page server calls as an RpcApi interface, which the RPC library drives from
 * the annotations. Each method maps to a path, takes its parameters as a HashMap and hands the
 * response string, parsed by JsonResponseParser, to an RpcCallback. The six methods that return
 * long put empty @RpcParamName and @QueryParam names on the map and ask for the callback on the
 * main thread. cancelTrip and getActivityInfo return void and declare no callback thread, so their
 * callbacks run wherever the library's default places them.
 */
package com.melnodex.passenger.bussiness.arrival.api;

import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.RpcParamName;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.net.rpc.http.annotation.HttpForm;
import com.didi.sdk.net.rpc.http.annotation.HttpPost2;
import com.didi.sdk.parser.JsonResponseParser;

import java.util.HashMap;

public interface ArrivalApi extends RpcApi {

	@ResponseParser(JsonResponseParser.class)
	@HttpPost2
	@Path("passenger/pCancelTrip")
	void cancelTrip(HashMap request, RpcCallback<String> callback);

	@ResponseParser(JsonResponseParser.class)
	@HttpForm
	@Path("passenger/pPrePay")
	long prePay(@RpcParamName("") @QueryParam("") HashMap<String, Object> request,
			@CallbackThread(ThreadType.MAIN) RpcCallback<String> callback);

	@ResponseParser(JsonResponseParser.class)
	@HttpForm
	@Path("resapi/activity/get")
	void getActivityInfo(HashMap request, RpcCallback<String> callback);

	@ResponseParser(JsonResponseParser.class)
	@HttpPost2
	@HttpForm
	@Path("passenger/pComment")
	long submitComment(@RpcParamName("") @QueryParam("") HashMap<String, Object> request,
			@CallbackThread(ThreadType.MAIN) RpcCallback<String> callback);

	@ResponseParser(JsonResponseParser.class)
	@HttpForm
	@Path("passenger/pGetCommentTag")
	long getCommentTag(@RpcParamName("") @QueryParam("") HashMap<String, Object> request,
			@CallbackThread(ThreadType.MAIN) RpcCallback<String> callback);

	@ResponseParser(JsonResponseParser.class)
	@HttpForm
	@Path("passenger/pGetPayInfo")
	long getPayInfo(@RpcParamName("") @QueryParam("") HashMap<String, Object> request,
			@CallbackThread(ThreadType.MAIN) RpcCallback<String> callback);

	@ResponseParser(JsonResponseParser.class)
	@HttpForm
	@Path("passenger/pGetFeeDetail")
	long getFeeDetail(@RpcParamName("") @QueryParam("") HashMap<String, Object> request,
					  @CallbackThread(ThreadType.MAIN) RpcCallback<String> callback);

	@ResponseParser(JsonResponseParser.class)
	@HttpForm
	@Path("passenger/pAirportShuttle/getOrderFlight")
	long getOrderFlight(@RpcParamName("") @QueryParam("") HashMap<String, Object> request,
						@CallbackThread(ThreadType.MAIN) RpcCallback<String> callback);
}
