/*
 * Loads a configuration list. loadTradeList adds list_type 1 to the common parameters and calls
 * getCfgList on TradeListService, with the TradeListResponse delivered on the MAIN thread type.
 */
package com.melnodex.passenger.bussiness.drawer.api;

import android.content.Context;

import com.didi.sdk.converter.ConverterFactory;
import com.didi.sdk.converter.RequestInterceptor;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.melnodex.passenger.bussiness.drawer.response.TradeListResponse;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;

import java.util.HashMap;

/**
 * Fetches a configuration list from the conf host of the current mode (confOrTestHost()).
 */
public class TradeListApi extends BaseRequest2 {

    public TradeListApi(Context appContext) {
        super(appContext);
    }

    /**
     * A new RpcFactory and service proxy are created on each call, and the whole parameter map is
     * sent as query parameters.
     */
    public void loadTradeList(RpcCallback<TradeListResponse> callback) {
        HashMap<String, Object> param = buildCommonParams();
        param.put("list_type", 1);

        new RpcFactory(appContext).create(TradeListService.class, confOrTestHost()).getCfgList(param, callback);
    }

    /**
     * The single endpoint parses its response through RequestInterceptor and converts it through
     * ConverterFactory into a TradeListResponse.
     */
    @Path("api")
    public interface TradeListService extends RpcApi {
        @Path("/getcfglist")
        @ResponseParser(value = RequestInterceptor.class)
        @ResponseFormatterClass(value = ConverterFactory.class)
        Object getCfgList(@QueryParam("") HashMap<String, Object> param, @CallbackThread(ThreadType.MAIN) RpcCallback<TradeListResponse> callback);
    }

}
